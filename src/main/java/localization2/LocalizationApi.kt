package localization2

import com.velrilia.app.base.utils.entity.HashedResponse
import com.velrilia.mobility.app.l10n.data.dto.LocalizationDTO
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.A_2
import iv.f_2
import iv.t_2

interface LocalizationApi {
    /**
     * The caller's hash is sent as the request parameter named hash.
     */
    @f_2("/api-gateway/v1/api/app/localization")
    fun fetchLocalization(
        @t_2("hash") hash: String
    ): A_2<SsgResponse<HashedResponse<LocalizationDTO>>>
}

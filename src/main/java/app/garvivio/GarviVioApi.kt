package app.garvivio

import com.velrilia.app.base.utils.entity.Content
import com.velrilia.mobility.app.mobility.provider.data.api.dto.GarviVioDTO
import com.velrilia.mobility.app.mobility.provider.data.api.dto.GarviVioIdDTO
import com.velrilia.mobility.app.mobility.provider.data.api.dto.OptionalGarviVioDTO
import com.velrilia.mobility.app.mobility.provider.data.api.dto.SuggestedOptionsDTO
import com.velrilia.ssg.retrofit2.SsgResponse
import gv.d_2
import io.reactivex.A_2
import iv.a_2
import iv.f_2
import iv.i_2
import iv.k_2
import iv.o_2

interface GarviVioApi {

    /**
     * max-age=31536000 is 365 days in seconds (365 × 86,400). The caller sets the real
     * Cache-Control value on each call.
     */
    @f_2("/api-gateway/v1/api/app/provider")
    @k_2("Fake-Cache-Control: max-age=31536000")
    fun getProviders(@i_2("Cache-Control") cacheControlHeader: String): A_2<d_2<Content<List<GarviVioDTO>>>>

    @o_2("/api-gateway/v1/api/app/preference/provider")
    fun setPreferredProvider(@a_2 garviVioId: GarviVioIdDTO): A_2<SsgResponse<Unit>>

    /**
     * Uses the same path as setPreferredProvider; the two differ only in their annotation.
     */
    @f_2("/api-gateway/v1/api/app/preference/provider")
    @k_2("Fake-Cache-Control: max-age=31536000")
    fun getPreferredProvider(@i_2("Cache-Control") cacheControlHeader: String): A_2<d_2<OptionalGarviVioDTO>>

    /**
     * The answer is a single Long wrapped in Content.
     */
    @o_2("/api-gateway/v1/api/utils/app/provider/resolver")
    fun resolveProvider(@a_2 suggestedOptions: SuggestedOptionsDTO): A_2<d_2<Content<Long>>>

}

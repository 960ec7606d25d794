/*
 * Retrofit interface for one GET request that sends a hash query parameter and returns a single
 * wrapped, hashed localization response.
 */
package localization2

import com.velrilia.app.base.utils.entity.HashedResponse
import com.velrilia.mobility.app.l10n.data.dto.LocalizationDTO
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface LocalizationApi {
    @GET("/api-gateway/v1/api/app/localization")
    fun fetchLocalization(
        @Query("hash") hash: String
    ): Single<SsgResponse<HashedResponse<LocalizationDTO>>>
}

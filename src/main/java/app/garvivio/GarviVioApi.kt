/*
 * Retrofit interface for provider data: listing providers, reading and setting the preferred
 * provider, and resolving one from suggested options. Calls return RxJava Singles. The reads and
 * the resolver wrap responses in Retrofit's Result, so HTTP and network failures arrive as values
 * rather than stream errors.
 */
package app.garvivio

import com.velrilia.app.base.utils.entity.Content
import com.velrilia.mobility.app.mobility.provider.data.api.dto.GarviVioDTO
import com.velrilia.mobility.app.mobility.provider.data.api.dto.GarviVioIdDTO
import com.velrilia.mobility.app.mobility.provider.data.api.dto.OptionalGarviVioDTO
import com.velrilia.mobility.app.mobility.provider.data.api.dto.SuggestedOptionsDTO
import com.velrilia.ssg.retrofit2.SsgResponse
import retrofit2.adapter.rxjava2.Result
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface GarviVioApi {

    /**
     * Sends a fixed Fake-Cache-Control header alongside the Cache-Control value each caller
     * chooses.
     */
    @GET("/api-gateway/v1/api/app/provider")
    @Headers("Fake-Cache-Control: max-age=31536000")
    fun getProviders(@Header("Cache-Control") cacheControlHeader: String): Single<Result<Content<List<GarviVioDTO>>>>

    @POST("/api-gateway/v1/api/app/preference/provider")
    fun setPreferredProvider(@Body garviVioId: GarviVioIdDTO): Single<SsgResponse<Unit>>

    @GET("/api-gateway/v1/api/app/preference/provider")
    @Headers("Fake-Cache-Control: max-age=31536000")
    fun getPreferredProvider(@Header("Cache-Control") cacheControlHeader: String): Single<Result<OptionalGarviVioDTO>>

    /**
     * Answers with a Long inside Content for the given suggested options.
     */
    @POST("/api-gateway/v1/api/utils/app/provider/resolver")
    fun resolveProvider(@Body suggestedOptions: SuggestedOptionsDTO): Single<Result<Content<Long>>>

}

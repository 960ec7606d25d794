/*
 * Retrofit endpoints that store or delete a product preference. Both post the DTO as the request
 * body and return an RxJava Single; save wraps its result in SsgResponse, and delete in Retrofit's
 * Response.
 */
package app.preferences.api

import com.velrilia.mobility.app.mobility.product.data.api.dto.PreferenceProductDTO
import com.velrilia.ssg.retrofit2.SsgResponse
import retrofit2.http.Body
import retrofit2.http.POST
import io.reactivex.Single
import retrofit2.Response as ApiEnvelope

interface PreferenceProductApi {

    @POST("/api-gateway/v1/api/utils/app/preferences/product")
    fun saveProductPreference(
        @Body preferenceProduct: PreferenceProductDTO): Single<SsgResponse<Unit>>

    @POST("/api-gateway/v1/api/utils/app/preferences/product/delete")
    fun deleteProductPreference(
        @Body preferenceProduct: PreferenceProductDTO): Single<ApiEnvelope<Unit>>
}

package app.preferences.api

import com.velrilia.mobility.app.mobility.product.data.api.dto.PreferenceProductDTO
import com.velrilia.ssg.retrofit2.SsgResponse
import http.Body
import http.PostRequest
import io.reactivex.A_2
import retrofit2.Response as ApiEnvelope

interface PreferenceProductApi {

    @PostRequest("/api-gateway/v1/api/utils/app/preferences/product")
    fun saveProductPreference(
        @Body preferenceProduct: PreferenceProductDTO): A_2<SsgResponse<Unit>>

    /**
     * Deletion is a separate POST path, not an HTTP DELETE, and its reply is wrapped in
     * ApiEnvelope instead of SsgResponse.
     */
    @PostRequest("/api-gateway/v1/api/utils/app/preferences/product/delete")
    fun deleteProductPreference(
        @Body preferenceProduct: PreferenceProductDTO): A_2<ApiEnvelope<Unit>>
}

package app.mfc

import com.velrilia.app.base.utils.entity.Content
import com.velrilia.mobility.app.mfc.data.api.dto.MobileDorvoRioInfoDTO
import retrofit2.adapter.rxjava2.Result
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

/**
 * Mobile fare capping endpoints.
 */
internal interface MobileDorvoRioApi {

    /**
     * Request fare capping information for the existing account.
     * @param cacheControlHeader cache header.
     * @return api response, with fare capping information in the content.
     */
    @Headers("Fake-Cache-Control: max-age=31536000")
    @GET("/api-gateway/v2/api/mfc/app/account")
    fun fetchMobileDorvoRioInfo(@Header("Cache-Control") cacheControlHeader: String): Single<Result<Content<List<MobileDorvoRioInfoDTO>>>>
}

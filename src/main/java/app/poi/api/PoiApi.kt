/*
 * Declares the Retrofit endpoints for points of interest: a search around a coordinate, the
 * provider and filter lists, and one item's detail. Each call returns an RxJava Single of a
 * Retrofit Result, so HTTP and network errors arrive as a Result value instead of failing the
 * Single. The response body is wrapped in Content.
 */
package app.poi.api

import com.velrilia.app.base.utils.entity.Content
import com.velrilia.mobility.app.norretor.poi.data.api.dto.POIDTO
import com.velrilia.mobility.app.norretor.poi.data.api.dto.POIDetailDTO
import com.velrilia.mobility.app.norretor.poi.data.api.dto.POIFilterDTO
import com.velrilia.mobility.app.norretor.poi.data.api.dto.POIProviderDTO
import io.reactivex.Single
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface PoiApi {

    /**
     * exclusionFilters is sent as a repeated query parameter, one per id.
     */
    @GET("/api-gateway/v2/api/ttools/poi")
    fun getPois(
        @Query("lat") lat: Double,
        @Query("lng") lng: Double,
        @Query("radius") radius: Float, @Query("exclusionFilters") exclusionFilters: List<Long>
    )
            : Single<Result<Content<List<POIDTO>>>>

    /**
     * Each caller supplies its own Cache-Control value, while Fake-Cache-Control is always sent
     * with a one-year max-age in seconds.
     */
    @Headers("Fake-Cache-Control: max-age=31536000")
    @GET("/api-gateway/v2/api/ttools/poi/provider")
    fun getPoiProviders(@Header("Cache-Control") cacheControlHeader: String)
            : Single<Result<Content<List<POIProviderDTO>>>>

    @GET("/api-gateway/v2/api/ttools/poi/filters")
    fun getPoiFilters(@Header("Cache-Control") cacheControlHeader: String)
            : Single<Result<Content<List<POIFilterDTO>>>>

    @GET("/api-gateway/v2/api/ttools/poi/detail/{id}")
    fun getPoiDetail(@Path("id") id: String): Single<Result<Content<POIDetailDTO>>>
}

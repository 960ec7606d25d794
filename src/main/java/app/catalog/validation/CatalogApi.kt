/*
 * Declares Retrofit GET endpoints that fetch catalog trees or an event's product list. Each
 * returns an RxJava Single of Result, so HTTP and network errors arrive as values instead of
 * stream errors. Every catalog endpoint also sends a fixed Fake-Cache-Control header.
 */
package app.catalog.validation

import com.velrilia.mobility.app.catalog.data.api.dto.Catalog
import com.velrilia.mobility.app.catalog.data.api.dto.EventProductsDTO
import retrofit2.adapter.rxjava2.Result
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface CatalogApi {

    @GET("/api-gateway/v1/api/app/catalog/suggested-list")
    @Headers("Fake-Cache-Control: max-age=31536000")
    fun suggestedListCatalog(@Header(value = "Cache-Control") cacheControlDirectives: String? = null): Single<Result<Catalog>>

    /**
     * Each stop filter is an optional query parameter that Retrofit drops when null, so callers
     * may pass origin only, destination only, both or neither.
     */
    @GET("/api-gateway/v1/api/app/catalog/buy-accordion")
    @Headers("Fake-Cache-Control: max-age=31536000")
    fun accordionCatalog(
        @Header(value = "Cache-Control") cacheControlDirectives: String? = null,
        @Query(value = "destinationStopFeedId") destinationStopFeedId: String? = null,
        @Query(value = "destinationStopId") destinationStopId: String? = null,
        @Query(value = "originStopFeedId") originStopFeedId: String? = null,
        @Query(value = "originStopId") originStopId: String? = null,
    ): Single<Result<Catalog>>

    @GET("/api-gateway/v1/api/utils/app/preferences/product/proxy/catalog")
    @Headers("Fake-Cache-Control: max-age=31536000")
    fun fetchProxyCatalog(@Header(value = "Cache-Control") cacheControlDirectives: String?): Single<Result<Catalog>>

    @GET("/api-gateway/v1/api/app/events/{event_id}/products")
    fun fetchEventProducts(
        @Path("event_id") eventId: Long,
    ): Single<Result<EventProductsDTO>>

    @GET("/api-gateway/v1/api/app/catalog/event-list")
    @Headers("Fake-Cache-Control: max-age=31536000")
    fun eventsListCatalog(@Header(value = "Cache-Control") cacheControlDirectives: String? = null): Single<Result<Catalog>>
}

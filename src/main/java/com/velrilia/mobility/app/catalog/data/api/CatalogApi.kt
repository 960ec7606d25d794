/*
 * Declares catalog and event-product endpoints in RxJava 2 form. Every call returns a Single of
 * Retrofit's Result, which carries either the response or the thrown error. As a result, HTTP and
 * network failures arrive as values instead of terminating the Single. Most calls take an optional
 * Cache-Control value, and Retrofit leaves out any query or header argument passed as null.
 */
package com.velrilia.mobility.app.catalog.data.api

import com.velrilia.mobility.app.catalog.data.api.dto.Catalog
import com.velrilia.mobility.app.catalog.data.api.dto.EventProductsDTO
import io.reactivex.Single
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface CatalogApi {

    /**
     * Any subset of the origin and destination stop identifiers can be given, and each null one is
     * simply not sent.
     */
    @GET("/api-gateway/v1/api/app/catalog/buy-accordion")
    @Headers("Fake-Cache-Control: max-age=31536000")
    fun accordionCatalog(
        @Header("Cache-Control")
        cacheControlDirectives: String? = null,
        @Query("destinationStopFeedId") destinationStopFeedId: String? = null, // feed_id of destination stop
        @Query("destinationStopId") destinationStopId: String? = null, // id of destination stop
        @Query("originStopFeedId") originStopFeedId: String? = null, // feed_id of origin stop
        @Query("originStopId") originStopId: String? = null, // id of origin stop
    ): Single<Result<Catalog>>

    @GET("/api-gateway/v1/api/app/catalog/event-list")
    @Headers("Fake-Cache-Control: max-age=31536000")
    fun eventsListCatalog(
        @Header("Cache-Control")
        cacheControlDirectives: String? = null,
    ): Single<Result<Catalog>>

    /**
     * This is the only call here without the Fake-Cache-Control header or a Cache-Control
     * argument.
     */
    @GET("/api-gateway/v1/api/app/events/{event_id}/products")
    fun eventProducts(
        @Path("event_id")
        eventId: Long,
    ): Single<Result<EventProductsDTO>>

    @GET("/api-gateway/v1/api/app/catalog/suggested-list")
    @Headers("Fake-Cache-Control: max-age=31536000")
    fun suggestedListCatalog(
        @Header("Cache-Control")
        cacheControlDirectives: String? = null,
    ): Single<Result<Catalog>>

    /**
     * Unlike the other catalog calls, the Cache-Control value is non-null here, so it is sent on
     * every request.
     */
    @GET("/api-gateway/v1/api/utils/app/preferences/product/proxy/catalog")
    @Headers("Fake-Cache-Control: max-age=31536000")
    fun favoriteListCatalog(
        @Header("Cache-Control")
        cacheControlDirectives: String,
    ): Single<Result<Catalog>>
}

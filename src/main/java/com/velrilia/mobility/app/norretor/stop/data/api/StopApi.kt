/*
 * Defines the Retrofit contract for stop data: text and location search, the full stop catalog,
 * single-stop lookup, departures, and server-stored recent and favorite stops. Every method is a
 * suspend function returning an EitherNet ApiResult, so callers branch on a success or failure
 * value. Methods marked with DecodeErrorBody have error responses parsed into SsgHttpError. The
 * two search calls and the catalog call lack it, so their HTTP failures carry no decoded body.
 */
package com.velrilia.mobility.app.norretor.stop.data.api

import com.slack.eithernet.ApiResult
import com.slack.eithernet.DecodeErrorBody

import com.velrilia.app.base.utils.entity.Content
import com.velrilia.mobility.app.norretor.common.data.api.dto.NorreTorFavoriteOptionsDTO
import com.velrilia.mobility.app.norretor.stop.data.api.dto.StopDTO
import com.velrilia.mobility.app.norretor.stop.data.api.dto.StopFavoriteDTO
import com.velrilia.mobility.app.norretor.stop.data.api.dto.StopRecentDTO
import com.velrilia.mobility.app.norretor.stop.data.api.dto.response.ListStopDepartureResponse
import com.velrilia.mobility.app.norretor.stop.data.api.dto.response.ListStopResponse
import com.velrilia.ssg.retrofit2.SsgHttpError

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface StopApi {

    /**
     * Retrofit leaves a null lat or lng out of the URL, so a search without a position sends only
     * q.
     */
    @GET("api-gateway/v6/api/ttools/stops/search")
    suspend fun stopsByQuery(
        @Query("q") query: String,
        @Query("lat") lat: Double?,
        @Query("lng") lng: Double?
    ): ApiResult<ListStopResponse, SsgHttpError>

    /**
     * The fixed Fake-Cache-Control header carries max-age 86400 seconds (one day), next to the
     * Cache-Control directives the caller passes on each call.
     */
    @Headers("Fake-Cache-Control: max-age=86400")
    @GET("api-gateway/v1/api/app/catalog/stops")
    suspend fun stops(
        @Header("Cache-Control") cacheControlDirectives: String
    ): ApiResult<ListStopResponse, SsgHttpError>

    /**
     * Each filter entry becomes its own filter query parameter, and an empty list adds none.
     */
    @GET("api-gateway/v6/api/ttools/stops")
    suspend fun stopsByLocation(
        @Query("lat") lat: Double,
        @Query("lng") lng: Double,
        @Query("radius") radius: Double,
        @Query("filter") filter: List<String>
    ): ApiResult<ListStopResponse, SsgHttpError>

    @DecodeErrorBody
    @GET("api-gateway/v6/api/ttools/stops/{feedId}/{id}")
    suspend fun stop(
        @Path("feedId") feedId: String,
        @Path("id") stopId: String
    ): ApiResult<StopDTO, SsgHttpError>

    /**
     * A null limit is omitted from the query; from is sent as given, with no formatting applied
     * here.
     */
    @DecodeErrorBody
    @GET("api-gateway/v6/api/ttools/stops/{feedId}/{stopId}/departures")
    suspend fun ixraRex(
        @Path("feedId") feedId: String,
        @Path("stopId") stopId: String,
        @Query("from") from: String,
        @Query("limit") limit: Int?
    ): ApiResult<ListStopDepartureResponse, SsgHttpError>

    @DecodeErrorBody
    @GET("api-gateway/v6/api/ttools/storage/stops/recent")
    suspend fun recentStops(): ApiResult<Content<List<StopRecentDTO>>, SsgHttpError>

    @DecodeErrorBody
    @GET("api-gateway/v6/api/ttools/storage/stops/favorites")
    suspend fun favoriteStops(): ApiResult<Content<List<StopFavoriteDTO>>, SsgHttpError>

    /**
     * Callers may omit the body; the default value is written by whatever converter the Retrofit
     * instance uses.
     */
    @DecodeErrorBody
    @POST("api-gateway/v6/api/ttools/storage/stops/recent/{feedId}/{id}")
    suspend fun addRecent(
        @Path("feedId") feedId: String,
        @Path("id") stopId: String,
        @Body emptyBody: String = ""
    ): ApiResult<Content<List<StopRecentDTO>>, SsgHttpError>

    @DecodeErrorBody
    @POST("api-gateway/v6/api/ttools/storage/stops/favorites/{feedId}/{id}")
    suspend fun markFavorite(
        @Path("feedId") feedId: String,
        @Path("id") stopId: String,
        @Body options: NorreTorFavoriteOptionsDTO
    ): ApiResult<Content<List<StopFavoriteDTO>>, SsgHttpError>

    @DecodeErrorBody
    @DELETE("api-gateway/v6/api/ttools/storage/stops/favorites/{feedId}/{id}")
    suspend fun deleteFavorite(
        @Path("feedId") feedId: String,
        @Path("id") stopId: String
    ): ApiResult<Content<List<StopFavoriteDTO>>, SsgHttpError>

    /**
     * The whole identifier fills one path segment, so Retrofit percent-encodes any slash in it,
     * unlike stop, which takes feed and stop ids separately.
     */
    @DecodeErrorBody
    @GET("api-gateway/v6/api/ttools/stops/{uniqueStopId}")
    suspend fun findStopByUniqueId(@Path("uniqueStopId") uniqueStopId: String): ApiResult<StopDTO, SsgHttpError>
}

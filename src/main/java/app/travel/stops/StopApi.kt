/*
 * Declares suspend Retrofit endpoints for transit stops: single-stop lookup, text and nearby
 * search, departures, the user's stored favorite and recent stops, and a stop catalog. Every call
 * returns an EitherNet ApiResult with SsgHttpError as its failure type, and the methods marked
 * DecodeErrorBody ask EitherNet to decode error bodies into that type. The catalog call takes its
 * Cache-Control value from the caller and also sends a fixed Fake-Cache-Control header.
 */
package app.travel.stops

import com.slack.eithernet.DecodeErrorBody
import com.slack.eithernet.ApiResult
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

/**
 * Most single-stop paths pair a feed id with a stop id; getStopByUniqueId instead takes one
 * combined identifier in a single segment.
 */
internal interface StopApi {

    //region Stops
    @DecodeErrorBody
    @GET("api-gateway/v6/api/ttools/stops/{feedId}/{id}")
    suspend fun getStop(
        @Path("feedId") feedId: String,
        @Path("id") stopId: String
    ): ApiResult<StopDTO, SsgHttpError>

    /**
     * lat and lng are nullable, and Retrofit leaves a null query parameter out of the URL, so a
     * search without a location sends only q.
     */
    @GET("api-gateway/v6/api/ttools/stops/search")
    suspend fun searchStops(
        @Query("q") query: String,
        @Query("lat") lat: Double?,
        @Query("lng") lng: Double?
    ): ApiResult<ListStopResponse, SsgHttpError>

    @GET("api-gateway/v6/api/ttools/stops")
    suspend fun getStopsNearby(
        @Query("lat") lat: Double,
        @Query("lng") lng: Double,
        @Query("radius") radius: Double,
        @Query("filter") filter: List<String>
    ): ApiResult<ListStopResponse, SsgHttpError>

    /**
     * Fetches a ListStopDepartureResponse for one stop; from and limit are optional and are
     * dropped from the URL when null.
     */
    @GET("api-gateway/v6/api/ttools/stops/{feedId}/{stopId}/departures")
    @DecodeErrorBody
    suspend fun getIxraRex(
        @Path("feedId") feedId: String,
        @Path("stopId") stopId: String,
        @Query("from") from: String?,
        @Query("limit") limit: Int?
    ): ApiResult<ListStopDepartureResponse, SsgHttpError>
    //endregion

    //region Favorites
    @GET("api-gateway/v6/api/ttools/storage/stops/favorites")
    @DecodeErrorBody
    suspend fun getFavoriteStops(): ApiResult<Content<List<StopFavoriteDTO>>, SsgHttpError>

    /**
     * Despite its get prefix, this issues an HTTP DELETE on the favorite entry for the given feed
     * and stop, and it decodes a favorites list from the response.
     */
    @DELETE("api-gateway/v6/api/ttools/storage/stops/favorites/{feedId}/{id}")
    @DecodeErrorBody
    suspend fun getFavoriteStop(
        @Path("feedId") feedId: String,
        @Path("id") stopId: String
    ): ApiResult<Content<List<StopFavoriteDTO>>, SsgHttpError>

    /**
     * Sends the options as the request body for one favorite entry, keyed by feed and stop in the
     * path.
     */
    @POST("api-gateway/v6/api/ttools/storage/stops/favorites/{feedId}/{id}")
    @DecodeErrorBody
    suspend fun updateFavoriteStop(
        @Path("feedId") feedId: String,
        @Path("id") stopId: String,
        @Body options: NorreTorFavoriteOptionsDTO
    ): ApiResult<Content<List<StopFavoriteDTO>>, SsgHttpError>
    //endregion

    //region Recent
    @GET("api-gateway/v6/api/ttools/storage/stops/recent")
    @DecodeErrorBody
    suspend fun getRecentStops(): ApiResult<Content<List<StopRecentDTO>>, SsgHttpError>

    /**
     * Callers may omit emptyBody, in which case the empty-string default is passed to Retrofit as
     * the POST body.
     */
    @POST("api-gateway/v6/api/ttools/storage/stops/recent/{feedId}/{id}")
    @DecodeErrorBody
    @Suppress("MagicNumber")
    suspend fun addRecent(
        @Path("feedId") feedId: String,
        @Path("id") stopId: String,
        @Body emptyBody: String = ""
    ): ApiResult<Content<List<StopRecentDTO>>, SsgHttpError>
    //endregion

    //region Catalog
    @Headers("Fake-Cache-Control: max-age=86400")
    @GET("api-gateway/v1/api/app/catalog/stops")
    suspend fun getStopsCatalog(
        @Header("Cache-Control")
        cacheControlDirectives: String
    ): ApiResult<ListStopResponse, SsgHttpError>
    //endregion

    @GET("api-gateway/v6/api/ttools/stops/{uniqueStopId}")
    @DecodeErrorBody
    suspend fun getStopByUniqueId(@Path("uniqueStopId") uniqueStopId: String): ApiResult<StopDTO, SsgHttpError>
}

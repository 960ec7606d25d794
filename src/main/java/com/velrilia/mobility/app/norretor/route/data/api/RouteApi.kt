/*
 * Retrofit calls for routes: lookup by unique id or by feed and route id, text search, and storage
 * of recent and favorite routes keyed by feed and route id. Every call decodes error bodies into
 * SsgHttpError through ApiResult. The storage writes return a whole list wrapped in Content rather
 * than a single item.
 */
package com.velrilia.mobility.app.norretor.route.data.api

import com.slack.eithernet.ApiResult
import com.slack.eithernet.DecodeErrorBody
import com.velrilia.app.base.utils.entity.Content
import com.velrilia.mobility.app.norretor.common.data.api.dto.NorreTorFavoriteOptionsDTO
import com.velrilia.mobility.app.norretor.route.data.api.dto.RecentRouteDTO
import com.velrilia.mobility.app.norretor.route.data.api.dto.RouteDTO
import com.velrilia.mobility.app.norretor.route.data.api.dto.RouteFavoriteDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface RouteApi {

    @GET("api-gateway/v6/api/ttools/storage/routes/favorites")
    @DecodeErrorBody
    suspend fun favoriteRoutes(): ApiResult<Content<List<RouteFavoriteDTO>>, SsgHttpError>

    @GET("api-gateway/v6/api/ttools/storage/routes/recent")
    @DecodeErrorBody
    suspend fun recentRoutes(): ApiResult<Content<List<RecentRouteDTO>>, SsgHttpError>

    /**
     * This lookup uses a single key, whereas route below needs both feedId and routeId in the
     * path.
     */
    @GET("api-gateway/v6/api/ttools/routes/{uniqueId}")
    @DecodeErrorBody
    suspend fun routeByUniqueId(@Path("uniqueId") uniqueId: String): ApiResult<RouteDTO, SsgHttpError>

    @GET("api-gateway/v6/api/ttools/routes/{feedId}/{routeId}")
    @DecodeErrorBody
    suspend fun route(
        @Path("feedId") feedId: String,
        @Path("routeId") routeId: String
    ): ApiResult<RouteDTO, SsgHttpError>

    /**
     * The query is sent as the q parameter, which Retrofit URL-encodes.
     */
    @GET("api-gateway/v6/api/ttools/routes/search")
    @DecodeErrorBody
    suspend fun search(@Query("q") query: String): ApiResult<Content<List<RouteDTO>>, SsgHttpError>

    /**
     * The body defaults to an empty string, so callers pass only the two path ids. The response is
     * the list of recent routes.
     */
    @POST("api-gateway/v6/api/ttools/storage/routes/recent/{feedId}/{id}")
    @DecodeErrorBody
    suspend fun addRecentRoute(
        @Path("feedId") feedId: String,
        @Path("id") routeId: String,
        @Body emptyBody: String = ""
    ): ApiResult<Content<List<RecentRouteDTO>>, SsgHttpError>

    /**
     * Unlike addRecentRoute, this POST carries a NorreTorFavoriteOptionsDTO body alongside the
     * path ids.
     */
    @POST("api-gateway/v6/api/ttools/storage/routes/favorites/{feedId}/{id}")
    @DecodeErrorBody
    suspend fun markFavorite(
        @Path("feedId") feedId: String,
        @Path("id") routeId: String,
        @Body options: NorreTorFavoriteOptionsDTO,
    ): ApiResult<Content<List<RouteFavoriteDTO>>, SsgHttpError>

    /**
     * Removal uses the same feedId and id path pair as markFavorite and sends no body. The
     * response is the list of favorite routes.
     */
    @DELETE("api-gateway/v6/api/ttools/storage/routes/favorites/{feedId}/{id}")
    @DecodeErrorBody
    suspend fun deleteFavorite(
        @Path("feedId") feedId: String,
        @Path("id") routeId: String,
    ): ApiResult<Content<List<RouteFavoriteDTO>>, SsgHttpError>
}

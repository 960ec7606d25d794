/*
 * Declares suspend Retrofit calls for searching and looking up routes and for the user's stored
 * recent and favorite routes. Each call returns an EitherNet ApiResult whose failure side holds an
 * SsgHttpError. The storage calls address a route by feedId and id and return a Content-wrapped
 * list. The lookup calls return a single RouteDTO.
 */
package app.norretor.route

import com.velrilia.app.base.utils.entity.Content
import com.velrilia.mobility.app.norretor.common.data.api.dto.NorreTorFavoriteOptionsDTO
import com.velrilia.mobility.app.norretor.route.data.api.dto.RecentRouteDTO
import com.velrilia.mobility.app.norretor.route.data.api.dto.RouteDTO
import com.velrilia.mobility.app.norretor.route.data.api.dto.RouteFavoriteDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import com.slack.eithernet.ApiResult
import com.slack.eithernet.DecodeErrorBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RouteApi {

    /**
     * DecodeErrorBody makes EitherNet parse the body of a non-success response into SsgHttpError.
     */
    @DecodeErrorBody
    @GET("api-gateway/v6/api/ttools/storage/routes/recent")
    suspend fun getRecentRoutes(): ApiResult<Content<List<RecentRouteDTO>>, SsgHttpError>

    /**
     * Callers pass only the two ids, because the default empty string fills the body parameter of
     * this POST.
     */
    @DecodeErrorBody
    @POST("api-gateway/v6/api/ttools/storage/routes/recent/{feedId}/{id}")
    suspend fun addRecentRoute(
        @Path("feedId") feedId: String,
        @Path("id") routeId: String,
        @Body emptyBody: String = "",
    ): ApiResult<Content<List<RecentRouteDTO>>, SsgHttpError>

    @DecodeErrorBody
    @GET("api-gateway/v6/api/ttools/storage/routes/favorites")
    suspend fun getFavoriteRoutes(): ApiResult<Content<List<RouteFavoriteDTO>>, SsgHttpError>

    /**
     * Uses the same feedId and id path as removeFavoriteRoute, but POSTs the favorite options in
     * the request body.
     */
    @DecodeErrorBody
    @POST("api-gateway/v6/api/ttools/storage/routes/favorites/{feedId}/{id}")
    suspend fun updateFavoriteRoute(
        @Path("feedId") feedId: String,
        @Path("id") routeId: String,
        @Body options: NorreTorFavoriteOptionsDTO,
    ): ApiResult<Content<List<RouteFavoriteDTO>>, SsgHttpError>

    @DecodeErrorBody
    @DELETE("api-gateway/v6/api/ttools/storage/routes/favorites/{feedId}/{id}")
    suspend fun removeFavoriteRoute(
        @Path("feedId") feedId: String,
        @Path("id") routeId: String,
    ): ApiResult<Content<List<RouteFavoriteDTO>>, SsgHttpError>

    @DecodeErrorBody
    @GET("api-gateway/v6/api/ttools/routes/search")
    suspend fun searchRoutes(@Query("q") query: String): ApiResult<Content<List<RouteDTO>>, SsgHttpError>

    /**
     * Looks a route up by feedId and routeId, while getRouteByUniqueId below takes a single
     * identifier instead.
     */
    @DecodeErrorBody
    @GET("api-gateway/v6/api/ttools/routes/{feedId}/{routeId}")
    suspend fun getRoute(
        @Path("feedId") feedId: String,
        @Path("routeId") routeId: String,
    ): ApiResult<RouteDTO, SsgHttpError>

    @DecodeErrorBody
    @GET("api-gateway/v6/api/ttools/routes/{uniqueId}")
    suspend fun getRouteByUniqueId(@Path("uniqueId") uniqueId: String): ApiResult<RouteDTO, SsgHttpError>
}

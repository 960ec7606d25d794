/*
 * Declares Retrofit GET calls for place lookup: text suggestions, one place by id, and the trip
 * pattern for a route direction. Each call emits a single RxJava Single result wrapped in
 * SsgResponse.
 */
package app.norretor.place

import com.velrilia.ssg.retrofit2.SsgResponse
import dk.velrilia.projects.dart.legacy.data.dto.SuggestionDTO
import dk.velrilia.projects.dart.legacy.data.dto.TripPatternDTO
import dk.velrilia.projects.dart.legacy.norretor.data.dto.PlaceDTO
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PlaceApi {

    /**
     * Retrofit omits null query values, so lat and lng are sent only when callers supply them. The
     * lon argument maps to the lng key.
     */
    @GET("api-gateway/v2/api/ttools/geocode")
    fun getSuggestions(
        @Query("query") query: String,
        @Query("lat") lat: String? = null,
        @Query("lng") lon: String? = null,
    ): Single<SsgResponse<List<SuggestionDTO>>>

    @GET("api-gateway/v2/api/ttools/geocode/{placeId}")
    fun getPlace(@Path("placeId") placeId: String): Single<SsgResponse<PlaceDTO>>

    @GET("api-gateway/v3/api/ttools/routes/{routeId}/{directionId}")
    fun getTripPattern(
        @Path("routeId") routeId: String,
        @Path("directionId") directionId: String,
    ): Single<SsgResponse<TripPatternDTO>>
}

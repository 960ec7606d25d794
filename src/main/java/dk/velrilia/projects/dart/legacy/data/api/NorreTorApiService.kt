/*
 * Declares geocoding suggestions, place lookup and the stop pattern of a route direction as RxJava
 * Observables of SsgResponse.
 */
package dk.velrilia.projects.dart.legacy.data.api

import com.velrilia.ssg.retrofit2.SsgResponse

import dk.velrilia.projects.dart.legacy.data.dto.SuggestionDTO
import dk.velrilia.projects.dart.legacy.data.dto.TripPatternDTO
import dk.velrilia.projects.dart.legacy.norretor.data.dto.PlaceDTO

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface NorreTorApiService {

    /**
     * lat and lng default to null, so Kotlin callers can pass only query, and Retrofit then leaves
     * both out of the URL; coordinates go as strings here, not as doubles as in StopApi.
     */
    @GET("api-gateway/v2/api/ttools/geocode")
    fun getSuggestions(@Query("query") query : String, @Query("lat") lat : String? = null, @Query("lng") lon : String? = null) : Observable<SsgResponse<List<SuggestionDTO>>>


    @GET("api-gateway/v3/api/ttools/routes/{routeId}/{directionId}")
    fun getStopsFromRouteAndDirection(
            @Path("routeId") routeId: String,
            @Path("directionId") directionId: String
    ) : Observable<SsgResponse<TripPatternDTO>>

    @GET("api-gateway/v2/api/ttools/geocode/{placeId}")
    fun getPlace(@Path("placeId") placeId : String) : Observable<SsgResponse<PlaceDTO>>

}

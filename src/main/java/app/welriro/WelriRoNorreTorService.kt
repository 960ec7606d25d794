/*
 * Transit lookups as RxJava Observables: a text search for place selections, the trip pattern of
 * one route in one direction, and a single place by id, each wrapped in a Result.
 */
package app.welriro

import app.transit2.TripPattern
import com.velrilia.mobility.app.norretor.PlaceSelection
import dk.velrilia.projects.dart.legacy.norretor.data.dto.PlaceDTO
import io.reactivex.Observable
import retry2.Result

/** Place search, place lookup and route patterns (implemented by app.welriro.service.TransitRepository). */
interface WelriRoNorreTorService {
    fun searchPlaces(query: String): Observable<Result<List<PlaceSelection>>>
    fun fetchRoutePatterns(routeId: String, directionId: String): Observable<Result<TripPattern>>
    fun findPlace(placeId: String): Observable<Result<PlaceDTO>>
}

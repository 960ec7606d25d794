/*
 * Wraps place API calls in Observables that emit a Result and subscribe on the IO scheduler.
 * getPlace and getTripPattern pass their arguments straight to the API. getSuggestions first reads
 * the current location on the IO dispatcher and then picks one of two API calls, depending on
 * whether a location was found.
 */
package app.lifecycle

import app.location2.LocationProvider
import app.location2.currentLocationBalanced
import app.location2.locationOrNull
import app.ssg.rx.resultSingle
import app.norretor.place.PlaceApi
import dk.velrilia.projects.dart.legacy.data.dto.SuggestionDTO
import dk.velrilia.projects.dart.legacy.data.dto.TripPatternDTO
import dk.velrilia.projects.dart.legacy.norretor.data.dto.PlaceDTO
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle
import com.gojuno.koptional.Some
import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import retry2.Result

class NorreTorRepository(
  private val norreTorApiService: PlaceApi,
  private val locationProvider: LocationProvider
) {

  fun getPlace(placeId: String): Observable<Result<PlaceDTO>> {
    return norreTorApiService.getPlace(placeId)
      .resultSingle().toObservable()
      .subscribeOn(Schedulers.io())
  }

  fun getTripPattern(routeId: String, directionId: String): Observable<Result<TripPatternDTO>> {
    return norreTorApiService.getTripPattern(routeId, directionId)
      .resultSingle().toObservable()
      .subscribeOn(Schedulers.io())
  }

  fun getSuggestions(query: String): Observable<Result<List<SuggestionDTO>>> {
    return rxSingle(Dispatchers.IO) {
      TRAVEL_LOGGER.debug { "getting location" }
      val location = locationProvider.currentLocationBalanced().locationOrNull()
      TRAVEL_LOGGER.debug { "location: $location" }
      // Wraps a possibly null location as None or Some, because an RxJava 2 Single cannot emit
      // null; the branch below then switches on the wrapper.
      Optional.toOptional(location)
    }.flatMapObservable { locationResult ->
      when (locationResult) {
        is None -> norreTorApiService.getSuggestions(
          query = query,
        ).resultSingle().toObservable()

        is Some -> norreTorApiService.getSuggestions(
          query = query,
          lat = locationResult.value.latitude.toString(),
          lon = locationResult.value.longitude.toString(),
        ).resultSingle().toObservable()
      }.subscribeOn(Schedulers.io())
    }
  }
}

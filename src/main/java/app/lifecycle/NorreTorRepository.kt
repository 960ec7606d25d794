package app.lifecycle

import app.location2.LocationProvider
import app.location2.currentLocationBalancedWithDefaults
import app.location2.locationOrNull
import app.ssg.rx.toResultSingle
import app.norretor.place.PlaceApi
import dk.velrilia.projects.dart.legacy.data.dto.SuggestionDTO
import dk.velrilia.projects.dart.legacy.data.dto.TripPatternDTO
import dk.velrilia.projects.dart.legacy.norretor.data.dto.PlaceDTO
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle
import optional.LocationFound
import optional.LocationUnavailable
import optional.Optional
import retry2.Result

/**
 * Each request is subscribed on the scheduler from Schedulers.c().
 */
class NorreTorRepository(
  private val norreTorApiService: PlaceApi,
  private val locationProvider: LocationProvider
) {

  fun getPlace(placeId: String): Observable<Result<PlaceDTO>> {
    return norreTorApiService.getPlace(placeId)
      .toResultSingle()
      .subscribeOn(Schedulers.c())
  }

  fun getTripPattern(routeId: String, directionId: String): Observable<Result<TripPatternDTO>> {
    return norreTorApiService.getTripPattern(routeId, directionId)
      .toResultSingle()
      .subscribeOn(Schedulers.c())
  }

  fun getSuggestions(query: String): Observable<Result<List<SuggestionDTO>>> {
    // The location lookup suspends, so rxSingle bridges it into Rx and emits an Optional around a
    // possibly null location.
    return rxSingle(Dispatchers.d()) {
      TRAVEL_LOGGER.o { "getting location" }
      val location = locationProvider.currentLocationBalancedWithDefaults().locationOrNull()
      TRAVEL_LOGGER.o { "location: $location" }
      Optional.wrapInOptional(location)
    }.flatMapObservable { locationResult ->
      when (locationResult) {
        // Without a location only the query is sent; with one, latitude and longitude go as
        // Double.toString() text, e.g. 55.68 becomes "55.68".
        LocationUnavailable -> norreTorApiService.getSuggestions(
          query = query,
        ).toResultSingle()

        is LocationFound -> norreTorApiService.getSuggestions(
          query = query,
          latitude = locationResult.value.latitude.toString(),
          longitude = locationResult.value.longitude.toString(),
        ).toResultSingle()
      }.subscribeOn(Schedulers.c())
    }
  }
}

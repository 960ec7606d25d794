package app.welriro.service

import app.favourite.mapping.toStop
import app.lifecycle.NorreTorRepository
import app.out.Out
import app.transit2.LastUsed
import app.transit2.Stop
import app.transit2.TripPattern
import app.transport.mode.toModel
import com.velrilia.mobility.app.norretor.PlaceSelection
import dk.velrilia.projects.dart.legacy.data.dto.StopDTO
import dk.velrilia.projects.dart.legacy.norretor.data.dto.PlaceDTO
import app.storage.DatabaseService
import welriro.WelriRoNorreTorService
import io.reactivex.Observable

/**
 * Serves place searches and route patterns from NorreTorRepository and fills stop favourite
 * data from DatabaseService.
 */
class TransitRepository(private val norreTorService: NorreTorRepository, private val welriRoDBService: DatabaseService) : WelriRoNorreTorService {
        override fun searchPlaces(query: String): Observable<Out<List<PlaceSelection>>> {
                // Each upstream emission maps to one result; failures pass through as Out.Failure
                // values rather than stream errors.
                return norreTorService.getSuggestions(query).map { result ->

                        when (result) {
                                is Out.Success -> {
                                        // Only id and name are carried over; every suggestion is
                                        // typed as a Place and the last two fields are always
                                        // null.
                                        Out.Success(result.value.map { place ->
                                                PlaceSelection(
                                                        place.getId(),
                                                        PlaceSelection.Type.Place(),
                                                        place.getName(),
                                                        null,
                                                        null
                                                )
                                        })
                                }
                                is Out.Failure -> {
                                                Out.Failure(result.exception)
                                }
                        }

                }
        }

        override fun fetchRoutePatterns(routeId: String, directionId: String): Observable<Out<TripPattern>> {
                // concatMap fully resolves each pattern's stops before the next pattern, so
                // results keep upstream order.
                return norreTorService.getTripPattern(routeId, directionId).concatMap { tripPatternResult ->
                        when (tripPatternResult) {
                                is Out.Success -> {
                                        // Wraps the single stop list in a one-item stream so
                                        // resolveStops can be reused; it yields exactly one Out.
                                        val stops = Observable.just(tripPatternResult.value.getStops()).compose { resolveStops(it) }

                                        // A stop lookup failure fails the whole pattern; a
                                        // TripPattern is only built when both steps succeed.
                                        return@concatMap stops.map { stopsResult ->
                                                when (stopsResult) {
                                                        is Out.Success -> Out.Success(TripPattern(
                                                                tripPatternResult.value.getId(),
                                                                stopsResult.value,
                                                                tripPatternResult.value.getTransportMode().toModel()
                                                        ))
                                                        is Out.Failure -> {
                                                                Out.Failure(stopsResult.exception)
                                                        }
                                                }
                                        }

                                }
                                is Out.Failure -> {
                                        // concatMap needs an Observable, so the upstream failure
                                        // is re-emitted as a one-item stream.
                                        return@concatMap Observable.just(Out.Failure(tripPatternResult.exception))
                                }
                        }
                }
        }


        /**
         * Passed through unchanged, including any Out.Failure.
         */
        override fun findPlace(placeId: String): Observable<Out<PlaceDTO>> {
                return norreTorService.getPlace(placeId)
        }

        // Maps each stop list to stops enriched with stored favourite data and saves the public ones
        private fun resolveStops(stopStream: Observable<List<StopDTO>>): Observable<Out<List<Stop>>> {
                // Stops are looked up one at a time, keeping list order. Any lookup error becomes
                // a single Out.Failure for the whole list instead of ending the stream.
                return stopStream
                        .concatMap { stops ->
                                Observable.fromIterable(stops)
                                        .compose { stream ->
                                                stream.concatMap { stop ->
                                                        if (stop.getType() == StopDTO.StopType.PUBLIC) {
                                                                // A stored record supplies the favourite flag and
                                                                // last-used value; with no record the stop is not a
                                                                // favourite and has LastUsed.none().
                                                                welriRoDBService.findStop(stop.getId())
                                                                        .map { publicStop ->
                                                                                stop.toStop(
                                                                                        publicStop.isFavourized(),
                                                                                        publicStop.getLastUsed()
                                                                                )
                                                                        }
                                                                        .defaultIfEmpty(stop.toStop(false, LastUsed.none()))
                                                                        .toObservable()
                                                        } else {
                                                                // Non-public stops are never looked up and always
                                                                // get the defaults.
                                                                Observable.just(stop.toStop(false, LastUsed.none()))
                                                        }
                                                }
                                        }
                                        .toList()
                                        .map<Out<List<Stop>>> { stops ->
                                                Out.Success(stops)
                                        }
                                        .onErrorReturn { error ->
                                                Out.Failure(error)
                                        }
                                        .toObservable()
                        }
                        .doOnNext { result ->
                                when (result) {
                                        is Out.Success -> {
                                                // Runs only for successful lists and saves only
                                                // public stops; failures save nothing.
                                                welriRoDBService.saveStops(result.value
                                                        .filter { it.getType() == Stop.StopType.PUBLIC })
                                        }
                                        is Out.Failure -> Unit
                                }
                        }
        }
}

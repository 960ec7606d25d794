/*
 * Adapts NorreTorRepository results into app models for place search, route patterns and place
 * lookup, all as Observables of Result so failures travel as values. Route patterns take the
 * longest path: the trip pattern's stops go through resolveStops, which reads each public stop's
 * favourite flag and last-used time from DatabaseService and gives missing or non-public stops
 * defaults. The public stops are then handed to upsertStops before the pattern is assembled. Place
 * search and lookup never touch the database.
 */
package app.welriro.service

import app.favourite.mapping.toStop
import app.lifecycle.NorreTorRepository
import app.transit2.HistoricalSuggestion
import app.transit2.Stop
import app.transit2.TripPattern
import app.transport.mode.toModel
import com.velrilia.mobility.app.norretor.PlaceSelection
import dk.velrilia.projects.dart.legacy.data.dto.StopDTO
import dk.velrilia.projects.dart.legacy.norretor.data.dto.PlaceDTO
import app.storage.DatabaseService
import app.welriro.WelriRoNorreTorService
import retry2.Result
import io.reactivex.Observable

/**
 * Serves place searches and route patterns from NorreTorRepository and fills stop favourite
 * data from DatabaseService.
 */
class TransitRepository(private val norreTorService: NorreTorRepository, private val welriRoDBService: DatabaseService) : WelriRoNorreTorService {
        /**
         * Each place becomes a PlaceSelection of type Place carrying only id and name, with the
         * two trailing fields left null. Order is kept, so suggestions a then b give selections a
         * then b, and an empty suggestion list gives Success with an empty list.
         */
        override fun searchPlaces(query: String): Observable<Result<List<PlaceSelection>>> {
                // Each upstream emission maps to one result; failures pass through as Result.Failure
                // values rather than stream errors.
                return norreTorService.getSuggestions(query).map { result ->

                        when (result) {
                                is Result.Success -> {
                                        Result.Success(result.value.map { place ->
                                                PlaceSelection(
                                                        place.id,
                                                        PlaceSelection.Type.Place(),
                                                        place.name,
                                                        null,
                                                        null
                                                )
                                        })
                                }
                                is Result.Failure -> {
                                                // A new Failure is built around the same exception,
                                                // so the error itself reaches the caller unchanged.
                                                Result.Failure(result.exception)
                                }
                        }

                }
        }

        override fun fetchRoutePatterns(routeId: String, directionId: String): Observable<Result<TripPattern>> {
                // concatMap deals with one trip-pattern emission at a time and keeps output order.
                // If the upstream emits again, that pattern's stop lookups start only after the
                // previous inner stream has completed.
                return norreTorService.getTripPattern(routeId, directionId).concatMap { tripPatternResult ->
                        when (tripPatternResult) {
                                is Result.Success -> {
                                        // Wraps the single stop list in a one-item stream so
                                        // resolveStops can be reused; it yields exactly one Result.
                                        val stops = Observable.just(tripPatternResult.value.stops).compose { resolveStops(it) }

                                        // The pattern keeps its id and has its transit mode
                                        // converted with toModel; only the stop list comes from
                                        // resolveStops.
                                        return@concatMap stops.map { stopsResult ->
                                                when (stopsResult) {
                                                        is Result.Success -> Result.Success(TripPattern(
                                                                tripPatternResult.value.id,
                                                                stopsResult.value,
                                                                tripPatternResult.value.transitMode.toModel()
                                                        ))
                                                        is Result.Failure -> {
                                                                // A failed stop lookup fails the whole pattern, even
                                                                // though the pattern itself was fetched.
                                                                Result.Failure(stopsResult.exception)
                                                        }
                                                }
                                        }

                                }
                                is Result.Failure -> {
                                        // An upstream failure skips stop resolution and the
                                        // database entirely.
                                        return@concatMap Observable.just(Result.Failure(tripPatternResult.exception))
                                }
                        }
                }
        }


        /**
         * Passed through unchanged, including any Result.Failure.
         */
        override fun findPlace(placeId: String): Observable<Result<PlaceDTO>> {
                // No favourite data is added here, unlike in fetchRoutePatterns.
                return norreTorService.getPlace(placeId)
        }

        // Maps each stop list to stops enriched with stored favourite data and saves the public ones
        private fun resolveStops(stopStream: Observable<List<StopDTO>>): Observable<Result<List<Stop>>> {
                // Stops are looked up one at a time, keeping list order. Any lookup error becomes
                // a single Result.Failure for the whole list instead of ending the stream.
                return stopStream
                        .concatMap { stops ->
                                Observable.fromIterable(stops)
                                        .compose { stream ->
                                                stream.concatMap { stop ->
                                                        if (stop.type == StopDTO.StopType.PUBLIC) {
                                                                // The stored stop supplies favourized and lastUsed.
                                                                // If the lookup completes empty, the stop is built
                                                                // as not favourite with HistoricalSuggestion.epoch
                                                                // as its last use, the same values a non-public stop
                                                                // receives.
                                                                welriRoDBService.observeStop(stop.id)
                                                                        .map { publicStop ->
                                                                                toStop(stop,
                                                                                        publicStop.favourized,
                                                                                        publicStop.lastUsed
                                                                                )
                                                                        }
                                                                        .defaultIfEmpty(toStop(stop, false, HistoricalSuggestion.epoch))
                                                                        .toObservable()
                                                        } else {
                                                                // Non-public stops skip the database read entirely.
                                                                Observable.just(toStop(stop, false, HistoricalSuggestion.epoch))
                                                        }
                                                }
                                        }
                                        .toList()
                                        .map<Result<List<Stop>>> { stops ->
                                                Result.Success(stops)
                                        }
                                        .onErrorReturn { error ->
                                                Result.Failure(error)
                                        }
                                        .toObservable()
                        }
                        .doOnNext { result ->
                                when (result) {
                                        is Result.Success -> {
                                                // This runs for each Success before the result moves
                                                // downstream, so it comes before the TripPattern is
                                                // built. Only stops whose mapped type is PUBLIC are
                                                // passed to upsertStops, including those whose
                                                // values were just read from storage, and a Failure
                                                // result makes no database call.
                                                welriRoDBService.upsertStops(result.value
                                                        .filter { it.type == Stop.StopType.PUBLIC })
                                        }
                                        is Result.Failure -> Unit
                                }
                        }
        }
}

/*
 * Builds stop lists for a search as a Result that wraps a flow. An empty query gives the favorite
 * stops followed by recent stops that are not already favorites. Any other query runs a service
 * search near the current location and keeps at most 100 results. A failure to load favorites or
 * to run the search is narrowed and returned, but a failure to load recent stops only leaves the
 * recent part empty.
 */
package app.norretor.stop

import app.location2.LocationProvider
import app.location2.locationOrNull
import app.transit5.Stop
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import retry2.Result
import retry2.narrowFailure

/**
 * Suggests stops from the favorite and recent stops, or from a stop search
 * around the current location.
 */
class SuggestedStopsUseCaseImpl(private val stopService: StopService, private val locationProvider: LocationProvider) :
    StopRepository {
    override suspend fun refreshStop(stopId: String) {
        stopService.removeFavorite(stopId)
    }

    override suspend fun searchStops(query: String): Result<Flow<List<Stop>>> {
        return if (query.isEmpty()) {
            favoriteAndRecentStopsStream()
        } else {
            val location = locationProvider.currentLocation(
                priority = LocationProvider.Priority.PRIORITY_BALANCED_POWER_ACCURACY
            ).locationOrNull()

            // Latitude and longitude go in as null when there is no location, and the result list
            // becomes a flow that emits once.
            when (val result = stopService.searchStops(query, location?.latitude, location?.longitude)) {
                is Result.Failure -> result.narrowFailure()
                is Result.Success -> Result.Success(flowOf(result.value.take(100)))
            }
        }
    }

    override suspend fun saveStop(stop: Stop) {
        stopService.addRecentStop(stop.uniqueId.toIdString())
    }

    private suspend fun favoriteAndRecentStopsStream(): Result<Flow<List<Stop>>> {
        return when (val result = stopService.getFavoriteStops()) {
            is Result.Failure -> result.narrowFailure()
            is Result.Success -> Result.Success(combineFavoritesWithRecentStops(result.value))
        }
    }

    private suspend fun combineFavoritesWithRecentStops(favoriteStopsStream: Flow<List<Stop>>): Flow<List<Stop>> {
        val recentStopsStream: Flow<List<Stop>> = when (val result = stopService.getRecentStops()) {
            is Result.Failure -> flowOf(emptyList())
            is Result.Success -> result.value
        }

        return combine(
            favoriteStopsStream,
            recentStopsStream
        ) { favorites, recents ->
            val favoritesIds = favorites.map { it.uniqueId }

            // Matching is by uniqueId, so a stop in both lists appears once, in the favorites
            // part: favorites [A] and recents [B, A] give [A, B].
            val recentsToShow = recents
                .filter { recent ->
                    // Exclude favorites
                    favoritesIds.none { it == recent.uniqueId }
                }

            // Only the recent entries have availableFavoriteOptions set to null; favorites keep
            // theirs.
            favorites + recentsToShow.map { it.copy(availableFavoriteOptions = null) }
        }
    }
}

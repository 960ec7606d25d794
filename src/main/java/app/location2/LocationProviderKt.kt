/*
 * Convenience extensions on LocationProvider that fix common arguments and turn results into
 * nullable values. Callers that do not need the failure cause can treat a failure the same as "no
 * location".
 */
package app.location2

import app.location2.LocationProvider.LocationResult2
import app.location2.LocationProvider.LocationResult2.LocationFailure
import app.location2.LocationProvider.LocationResult2.LocationInformation
import app.location2.LocationProvider.LocationUpdatesResult
import app.location2.LocationProvider.Priority
import app.location2.LocationProvider.Priority.PRIORITY_BALANCED_POWER_ACCURACY
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * A failure and a success with no location both give null, so the caller cannot tell them apart.
 */
fun LocationResult2.locationOrNull(): Location2? {
    return when (this) {
        is LocationInformation -> {
            location
        }

        is LocationFailure -> {
            null
        }
    }
}

/**
 * Asks with balanced power accuracy, accepts a location of any age by default, and passes a zero
 * resolve duration. This overrides the interface defaults of 10 and 30 seconds.
 */
suspend fun LocationProvider.currentLocationBalanced(
    maxLocationAge: Duration = Duration.INFINITE
): LocationResult2 {
    return currentLocation(
        priority = PRIORITY_BALANCED_POWER_ACCURACY,
        maxLocationAge = maxLocationAge,
        maxResolveDuration = Duration.ZERO
    )
}

/**
 * The default interval is 15000 ms. A failure becomes a flow that emits a single null and then
 * completes, so collectors always get a stream back and never an exception result.
 */
suspend fun LocationProvider.locationUpdatesOrNull(
    priority: Priority,
    intervalInMillis: Long = 15000,
): Flow<Location2?> {
    return when (val result = locationUpdates(priority = priority, intervalInMillis = intervalInMillis)) {
        is LocationUpdatesResult.LocationUpdates -> result.updates
        is LocationUpdatesResult.LocationUpdatesFailure -> flowOf(null)
    }
}

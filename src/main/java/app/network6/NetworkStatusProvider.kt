/*
 * Defines the source of network status and a helper flow that signals reconnection, emitting only
 * after an Unavailable status has been seen.
 */
package app.network6

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take

interface NetworkStatusProvider {
    val networkStatus: SharedFlow<NetworkStatus>
}

/** Waits until the network is reported unavailable, then emits each time it becomes available. */
fun NetworkStatusProvider.networkBecomesAvailable(): Flow<Unit> = flow {
    // Suspends until an Unavailable status arrives; because the shared flow replays its latest
    // value, a status that is already Unavailable counts at once.
    val gotUnavailable = networkStatus.filter { it is NetworkStatus.Unavailable }.take(1).firstOrNull() != null
    if (gotUnavailable) {
        emitAll(
            networkStatus
                .filter { it is NetworkStatus.Available }
                .map { }
        )
    }
}

/*
 * Keeps recent stops fetched from StopApi in a state flow. sync and set replace the cached list
 * with the server's response, streamAll exposes it to collectors, and purge clears it. Callers
 * that arrive while a sync is running share that sync through the volatile syncJob field.
 */
package app.stop.favorite

import app.network6.toResult
import app.travel.stops.StopApi
import app.norretor.model.UniqueId
import com.velrilia.mobility.app.norretor.stop.data.api.dto.StopDTO
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import retry2.Option
import retry2.Result

/** This package's shared logger. */
private fun logger() = AppLogger.logger

internal class StopRecentHttpCachedStorage(
    private val stopApi: StopApi
): StopRecentStorage {

    // Sync that is currently running; later callers await it instead of starting another request.
    @Volatile
    private var syncJob: Deferred<Result<Unit>>? = null
    /**
     * Option.None means the list is not loaded yet or was purged, and streamAll shows it as an
     * empty list. As a StateFlow, emitting a list equal to the current one reaches no collector.
     */
    private val recentStops = MutableStateFlow<Option<List<StopDTO>>>(Option.None)

    override suspend fun sync(): Result<Unit> {
        // Joins a sync that is already running. syncJob is cleared in finally, so the next call
        // after it ends starts a new request.
        syncJob?.let { job -> return job.await() }
        return coroutineScope {
            val job = async {
                when (
                    val r = stopApi.getRecentStops().toResult(logger())
                ) {
                    is Result.Success -> {
                        // Keeps only the stop of each returned item and replaces the whole cached
                        // list.
                        recentStops.emit(Option.Some(r.value.content.map { it.stop }))
                        Result.Success(Unit)
                    }

                    is Result.Failure -> Result.Failure(r.exception)
                }
            }
            syncJob = job
            try {
                job.await()
            } finally {
                syncJob = null
            }
        }
    }

    override suspend fun streamAll(): Flow<List<StopDTO>> {
        return recentStops.map { list -> if (list is Option.Some) list.value else emptyList() }.onEach {
            logger().debug { "streamAll() emits: \n${it.joinToString("\n")}" }
        }
    }

    override suspend fun set(id: String): Result<Unit> {
        return when (
            val r = stopApi.addRecent(UniqueId(id).feedId, UniqueId(id).localId).toResult(logger())
        ) {
            is Result.Success -> {
                // The server answers with the updated recent list, which replaces the cache.
                recentStops.emit(Option.Some(r.value.content.map { it.stop }))
                Result.Success(Unit)
            }

            is Result.Failure -> Result.Failure(r.exception)
        }
    }

    override suspend fun purge() {
        recentStops.emit(Option.None)
    }
}

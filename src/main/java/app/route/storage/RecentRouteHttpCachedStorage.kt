/*
 * Keeps the recent-routes list from the route API in a state flow that observers stream. sync
 * fetches the whole list and set adds one route; on success each replaces the cached list with the
 * list the API returns, and on failure the cache stays unchanged. purge resets the cache to empty.
 * A sync call that arrives while a fetch is running awaits that fetch instead of starting another.
 */
package app.route.storage

import app.network6.toResult
import app.norretor.model.UniqueId
import mu.KotlinLogging
import app.norretor.route.RouteApi
import com.velrilia.mobility.app.norretor.route.data.api.dto.RouteDTO
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import retry2.Option
import retry2.Result

/** Named after this file's class. */
private val logger = KotlinLogging.logger {}

class RecentRouteHttpCachedStorage(
    private val routeApi: RouteApi,
) : RecentRouteStorage {

    // Running sync, shared by concurrent callers until it completes
    @Volatile
    private var syncJob: Deferred<Result<Unit>>? = null
    /**
     * None means nothing is cached; it is both the start value and what purge restores.
     */
    private val routesFlow = MutableStateFlow<Option<List<RouteDTO>>>(
        Option.None
    )

    override suspend fun sync(): Result<Unit> {
        // Reads the field once, so the null check and the await use the same job.
        val ticket = syncJob
        if (ticket != null) {
            return ticket.await()
        }
        return coroutineScope {
            val scopedTicket = async<Result<Unit>> {
                val result = routeApi.getRecentRoutes()
                    .toResult(logger)
                when (result) {
                    is Result.Success -> routesFlow.emit(Option.Some(result.value.content.map { it.route }))
                    is Result.Failure -> return@async Result.Failure(result.exception)
                }
                return@async Result.Success(Unit)
            }
            // Stored only while the fetch runs, so later callers join it.
            syncJob = scopedTicket
            val result = try {
                scopedTicket.await()
            } finally {
                // Cleared even on failure or cancellation, so the next sync starts a new fetch.
                syncJob = null
            }
            return@coroutineScope result
        }
    }

    override suspend fun streamAll(): Flow<List<RouteDTO>> {
        // Maps None to an empty list, so collectors see an empty list before the first successful
        // sync and after purge.
        return routesFlow.map { (it as? Option.Some<List<RouteDTO>>)?.value ?: listOf() }
            .onEach {
                logger.debug { "streamAll() emits: \n" + it.joinToString("\n") }
            }

    }

    override suspend fun set(id: UniqueId): Result<Unit> {
        val result = routeApi.addRecentRoute(feedId = id.feedId, routeId = id.localId)
            .toResult(logger)
        when (result) {
            is Result.Success -> routesFlow.emit(Option.Some(result.value.content.map { it.route }))
            is Result.Failure -> Unit
        }
        return when (result) {
            is Result.Success -> Result.Success(Unit)
            is Result.Failure -> Result.Failure(result.exception)
        }
    }

    override suspend fun purge() {
        routesFlow.emit(Option.None)
    }

}

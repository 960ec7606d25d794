/*
 * Turns a map area into a paged event store from EventService and publishes the latest store to
 * subscribers. Each updateArea call builds a fresh store, emits it on the replayed shared flow,
 * and suspends until that store's refresh finishes. The status flow follows the load state of
 * whichever store is current and maps it to whether events in the area apply. It completes once
 * that answer is false. When the last subscriber leaves, the replayed store is dropped, so a later
 * subscriber waits for the next updateArea.
 */
package app.nearby.events

import androidx.paging.PagedList
import app.model.Coordinate
import app.paging3.LoadState
import app.paging3.PagedStore
import com.velrilia.mobility.app.event.service.api.EventService
import event.model.Event
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await

class NearbyEventsPaginatedRepositoryProvider(
    private val eventService: EventService,
) {

    data class Area(val coordinate: Coordinate, val radius: Float)
    data class Status(val eventsInAreaApplicable: Boolean)

    /**
     * Each store loads pages of 15 events, and every store built here shares this config.
     */
    private var pageConfig = PagedList.Config.Builder()
        .setPageSize(15)
        .build()

    /**
     * A replay of 1 hands the current store to a new subscriber immediately.
     */
    private val mutablePages = MutableSharedFlow<PagedStore<Event>>(replay = 1)

    init {
        mutablePages
            .subscriptionCount
            .onEach { count ->
                if (count == 0) {
                    logger.debug { "subscription count 0, CLEARING REPLAY CACHE" }
                    // Without this reset, a subscriber arriving after everyone left would get the
                    // last store from before.
                    mutablePages.resetReplayCache()
                }
            }
            .launchIn(GlobalScope)
    }

    val pages: Flow<PagedStore<Event>> = mutablePages

    val status: Flow<Status> = pages
        .flatMapLatest { it.observeState().asFlow() }
        .map { rawStatus -> statusMapper(rawStatus) }
        // Emit every status and complete once the area is reported as not applicable.
        .transformWhile { mapped ->
            emit(mapped)
            // Null keeps the flow going: an idle state before the initial fetch yields null and
            // continues. A NoNearbyEventsInRegionException yields Status(false), which is emitted
            // first and then ends the flow.
            mapped?.eventsInAreaApplicable != false
        }
        .filterNotNull()
        .onEach { logger.debug { "status emits: $it" } }

    internal suspend fun updateArea(coordinate: Coordinate, radius: Float) {
        logger.debug { "Updating area: $coordinate, radius = $radius" }
        val areaKey = Area(coordinate, radius)

        // Create a new paged store for the area, publish it and wait for its refresh.
        val updatedStore = getNearbyEventsPagedList(areaKey)

        // Publishing before the refresh lets status collectors switch to the new store's load
        // state before it starts loading.
        mutablePages.emit(updatedStore)
        updatedStore
            .refresh()
            .await()
    }

    private fun getNearbyEventsPagedList(areaKey: Area): PagedStore<Event> {
        return eventService.getNearbyEvents(
            lat = areaKey.coordinate.latitude,
            lng = areaKey.coordinate.longitude,
            radius = areaKey.radius,
            config = pageConfig,
            notifyScheduler = AndroidSchedulers.mainThread(),
            pageTransform = { pagedList -> pagedList }
        )
    }

    private fun statusMapper(status: LoadState): Status? {
        logger.debug { "DataSourceStatus:: $status" }
        return when (status) {
            is LoadState.Idle -> {
                val isInitialFetchCompletedSuccessfully = status.hasCompletedInitialFetch
                // A status is only emitted once the initial fetch has completed.
                if (isInitialFetchCompletedSuccessfully) Status(true) else null
            }
            is LoadState.Error -> {
                // Only this exception marks the area as having no events, so it is the one case
                // that ends the status flow.
                if (status.error is EventService.NoNearbyEventsInRegionException) {
                    Status(false)
                } else {
                    // Any other error keeps the area applicable.
                    Status(true)
                }
            }
            // Other loading states produce no status.
            is LoadState.Active -> null
        }
    }
}

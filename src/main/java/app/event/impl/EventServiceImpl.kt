/*
 * Fetches events from a remote API and exposes them as paged stores and as single lookups by id,
 * turning each API outcome into a domain result. General events are paged against a lazily built
 * local data source. Nearby events are paged against an in-memory cache. In both cases
 * PagingFactory.create receives a function that loads one page as a Single. Page loads run inside
 * rxSingle on the default dispatcher, and every ApiResult variant becomes a Result value.
 * getEventById checks the local source first, then the nearby cache, then the API. The nearby
 * cache is shared state: nearby loads clear it on the no-events-in-region code, and lookups read a
 * snapshot of it.
 */
package app.event.impl

import androidx.paging.PagedList
import com.slack.eithernet.ApiResult
import app.coroutines.DispatcherSet
import app.event.api.EventApi
import app.event.mapping.toDomain
import app.zenvino.FeaturedEventDatabase
import app.loader.Loader
import app.paging3.PagedStore
import app.paging3.PagingFactory
import app.paging4.InMemoryDataSource
import com.squareup.moshi.Moshi
import com.velrilia.app.base.utils.entity.Page
import com.velrilia.app.base.utils.entity.PaginatedResponse
import com.velrilia.mobility.app.event.service.api.EventService
import com.velrilia.ssg.retrofit2.SsgHttpError
import event.data.EventLocalDataSource
import event.model.Empty
import event.model.Error
import event.model.Event
import event.model.EventResult
import event.model.Loading
import io.reactivex.Scheduler
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.withContext
import retry2.Result

/**
 * moshi and eventDataBase are not kept as properties; only the lazy initializer captures them, to
 * build the local data source on first use.
 */
internal class EventServiceImpl(
    private val eventApi: EventApi,
    moshi: Moshi,
    eventDataBase: FeaturedEventDatabase,
    private val dispatcherProvider: DispatcherSet,
) : EventService, Loader {
    /**
     * Kotlin's default lazy is synchronized, so the local data source is built at most once, even
     * if getPagedEvents, purge and getEventById first touch it from different threads.
     */
    private val eventDatabaseLazy: Lazy<EventLocalDataSource> = lazy { createDatabase(eventDataBase, moshi) }
    /**
     * One cache serves every store returned by getNearbyEvents and the fallback lookup in
     * getEventById, so clearing it affects all of them.
     */
    private val nearbyEventCache = InMemoryDataSource<Event>()

    private fun createDatabase(eventDataBase: FeaturedEventDatabase, moshi: Moshi) =
        EventLocalDataSource(eventDataBase, moshi)

    /**
     * Every read goes through the lazy holder, so the first caller pays the construction cost.
     */
    private val eventDatabase get() = eventDatabaseLazy.value

    /**
     * Loads one page of general events. Failures come back as Result.Failure values inside a
     * successful Single rather than as Single errors.
     */
    private fun getZenviNo(pageIndex: Int, pageSize: Int): Single<Result<PaginatedResponse<Event>>> = rxSingle(
        dispatcherProvider.defaultDispatcher
    ) {
        when (val response = eventApi.fetchZenviNo(pageIndex, pageSize)) {
            is ApiResult.Success -> {
                Result.Success(
                    PaginatedResponse(
                        page = response.value.page,
                        content = response.value.content.map { it.toDomain() },
                    ),
                )
            }
            is ApiResult.Failure.NetworkFailure -> {
                Result.Failure(response.error)
            }
            is ApiResult.Failure.UnknownFailure -> {
                // Unlike NetworkFailure, this branch logs before failing.
                getScheduler().error(response.error) { }
                Result.Failure(response.error)
            }
            is ApiResult.Failure.HttpFailure -> {
                // Code 400013 becomes a successful empty page (all five Page numbers 0, no
                // content) instead of a failure. For example, 400013 gives Success, while any
                // other code is logged and fails.
                if (response.error?.errorCode == SSG_ERROR_CODE_NO_FEATURED_EVENTS_IN_REGION) {
                    Result.Success(
                        PaginatedResponse(
                            Page(0, 0, 0, 0, 0),
                            emptyList(),
                        ),
                    )
                } else {
                    getScheduler().warn {
                        "Failure result with ${response.error} and ssg error code ${response.error?.errorCode}"
                    }
                    // response.code is the HTTP status of the reply, not the SSG errorCode checked
                    // above.
                    Result.Failure(
                        Exception("Ssg error code: ${response.code}"),
                    )
                }
            }
            is ApiResult.Failure.ApiFailure -> {
                // The warning is logged only when an error body was parsed; Result.Failure is
                // returned either way.
                response.error?.let {
                    getScheduler().warn {
                        "Failure result with $response . and error code${it.errorCode}"
                    }
                }
                Result.Failure(
                    Exception("Error: $response"),
                )
            }
        }
    }

    /**
     * Same mapping as getZenviNo except for the no-events-in-region case, and the lat, lng and
     * radius are forwarded on every page request.
     */
    private fun getNearbyZenviNo(
        lat: Double,
        lng: Double,
        radius: Float,
        pageIndex: Int,
        pageSize: Int,
    ): Single<Result<PaginatedResponse<Event>>> = rxSingle(dispatcherProvider.defaultDispatcher) {
        // fetchNearbyEvents takes the page arguments first and the location after them, the
        // reverse of this method's parameter order.
        when (
            val response = eventApi.fetchNearbyEvents(
                pageIndex,
                pageSize,
                lat,
                lng,
                radius,
            )
        ) {
            is ApiResult.Success -> {
                Result.Success(
                    PaginatedResponse(
                        page = response.value.page,
                        content = response.value.content.map { it.toDomain() },
                    ),
                )
            }
            is ApiResult.Failure.NetworkFailure -> {
                Result.Failure(response.error)
            }
            is ApiResult.Failure.UnknownFailure -> {
                getScheduler().error(response.error) { }
                Result.Failure(response.error)
            }
            is ApiResult.Failure.HttpFailure -> {
                if (response.error?.errorCode == SSG_ERROR_CODE_NO_FEATURED_EVENTS_IN_REGION) {
                    // Clearing drops nearby events cached from earlier pages, so getEventById can
                    // no longer find them in the cache and falls through to the API.
                    nearbyEventCache.clearItems()
                    // A dedicated exception lets callers tell an empty region apart from other
                    // failures, whereas getZenviNo reports the same code as an empty success.
                    Result.Failure(EventService.NoNearbyEventsInRegionException)
                } else {
                    getScheduler().warn {
                        ssgErrorMessage(response.error)
                    }
                    Result.Failure(
                        Exception("Ssg error code: ${response.code}"),
                    )
                }
            }
            is ApiResult.Failure.ApiFailure -> {
                response.error?.let {
                    getScheduler().warn {
                        emptyResultMessage(response)
                    }
                }
                Result.Failure(
                    Exception("Error: $response"),
                )
            }
        }
    }

    /**
     * Builds the same message text that getZenviNo builds inline.
     */
    private fun ssgErrorMessage(e1: SsgHttpError?) =
        "Failure result with ${e1} and ssg error code ${e1?.errorCode}"

    private fun emptyResultMessage(response: ApiResult.Failure.ApiFailure<SsgHttpError>) =
        "Failure result with $response . and error code${response.error?.errorCode}"

    /**
     * Reading eventDatabase here forces the lazy local data source to be created before the store
     * is built.
     */
    override fun <T : Any> getPagedEvents(
        config: PagedList.Config,
        notifyScheduler: Scheduler,
        pageTransform: (List<Event>) -> List<T>,
    ): PagedStore<T> =
        PagingFactory.create(
            eventDatabase,
            ::getZenviNo,
            pageTransform,
            config,
            notifyScheduler,
        )

    /**
     * The location is captured in the lambda, so each returned store always queries the same point
     * and radius. All such stores still share nearbyEventCache.
     */
    override fun <T : Any> getNearbyEvents(
        lat: Double,
        lng: Double,
        radius: Float,
        config: PagedList.Config,
        notifyScheduler: Scheduler,
        pageTransform: (List<Event>) -> List<T>,
    ): PagedStore<T> =
        PagingFactory.create(
            nearbyEventCache,
            { pageIndex, pageSize -> getNearbyZenviNo(lat, lng, radius, pageIndex, pageSize) },
            pageTransform,
            config,
            notifyScheduler,
        )

    override suspend fun purge() {
        // Suspends on the IO dispatcher until what getInitializer returns completes. It also
        // forces the lazy data source to be created if no earlier call did.
        withContext(Dispatchers.IO) {
            eventDatabase.getInitializer().await()
        }
    }

    /**
     * The first entry whose id matches wins, and both local sources are scanned linearly. The
     * network is called only when neither local source has the id.
     */
    override suspend fun getEventById(id: Long): EventResult =
        withContext(dispatcherProvider.defaultDispatcher) {
            // Try from database.
            eventDatabase.getAllEntries().firstOrNull { it.id == id }?.let { return@withContext EventResult.Success(it) }

            // Try from nearby paging cache.
            nearbyEventCache.snapshotItems().firstOrNull { it.id == id }?.let { event ->
                return@withContext EventResult.Success(event)
            }

            // Mapping: NetworkFailure gives Empty, UnknownFailure gives Error with the original
            // throwable, and ApiFailure gives Error with the body text.
            when (val response = eventApi.fetchEvent(id)) {
                is ApiResult.Success -> EventResult.Success(response.value.toDomain())
                is ApiResult.Failure.NetworkFailure -> Empty
                is ApiResult.Failure.UnknownFailure -> Error(response.error)
                is ApiResult.Failure.HttpFailure -> {
                    when (response.error?.errorCode) {
                        // Error code 400008 maps to Loading; every other HTTP error code, or a
                        // missing error body, maps to a generic Error.
                        400008 -> Loading
                        else -> Error(RuntimeException("Unknown SSG error response"))
                    }
                }
                is ApiResult.Failure.ApiFailure -> Error(
                    RuntimeException("Invalid response body from backend. ${response.error}"),
                )
            }
        }

    companion object {
        /**
         * Shared by both page loaders, which handle it differently: an empty success for general
         * events, a dedicated failure for nearby events.
         */
        private const val SSG_ERROR_CODE_NO_FEATURED_EVENTS_IN_REGION = 400013
    }
}

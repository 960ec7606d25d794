/*
 * Builds paged stores of booking history whose pages come from the booking API and are turned into
 * domain bookings using metadata. A private repository wraps a paging delegate built from the
 * shared cache, an offset/limit fetcher and an adapter that maps each DTO page to domain bookings
 * and then through the caller's transform. Page mapping blocks on a metadata fetch, retries once
 * with a fresh request when any booking cannot be mapped, and rethrows if that also fails. The
 * store's streams and completables are created once, when the repository is built.
 */
package app.bookinghistory

import androidx.paging.PagedList
import com.slack.eithernet.ApiResult
import app.booking.api.JourneyBookingApi
import app.map4.GeoMath
import app.network6.toResult
import app.paging3.LoadState
import app.paging3.PagedStore
import app.paging3.PagingFactory
import booking.BookingMapper
import booking2.HistoricalBooking
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.HistoricalBookingDTO
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.rxSingle
import metadata.MetadataApi
import retry2.Result

class BookingHistoryPaginatedRepositoryFactory(
    private val metadataApi: MetadataApi,
    private val bookingApi: JourneyBookingApi,
    private val bookingHistoryCache: BookingHistoryCache,
    private val latLngCalculator: GeoMath
) {

    /**
     * @param onlyCompletedBookings filter passed on to the booking history request.
     */
    fun <T : Any> createPaginatedRepository(
        config: PagedList.Config,
        notifyScheduler: Scheduler,
        pageTransform: (List<HistoricalBooking>) -> List<T>,
        onlyCompletedBookings: Boolean?
    ): PagedStore<T> {

        return BookingPaginatedRepository(
            metadataApi,
            bookingApi,
            bookingHistoryCache,
            latLngCalculator,
            onlyCompletedBookings,
            config,
            notifyScheduler,
            pageTransform
        )
    }

    private class BookingPaginatedRepository<T : Any>(
        private val metadataApi: MetadataApi,
        private val bookingApi: JourneyBookingApi,
        private val bookingHistoryCache: BookingHistoryCache,
        private val latLngCalculator: GeoMath,
        private val onlyCompletedBookings: Boolean?,
        config: PagedList.Config,
        notifyScheduler: Scheduler,
        pageTransform: (List<HistoricalBooking>) -> List<T>
    ) :
        PagedStore<T> {
        /**
         * Declared before the stream fields below, so it exists when they read from it; the
         * fetcher and the page adapter are references into this instance.
         */
        private val delegate =
            PagingFactory.create(
                bookingHistoryCache,
                dataFetcher = ::dataFetcher,
                pageTransform = pageTransformAdapter(pageTransform),
                config,
                notifyScheduler
            )

        // The delegate's streams are taken once and shared by every caller
        private val pages = delegate.observePages()
        private val state = delegate.observeState()
        private val refreshCompletable = delegate.refresh()
        private val retryCompletable = delegate.retry()

        /**
         * Runs the history request on the IO dispatcher as a Single, passes the completed-only
         * filter through unchanged, and wraps the API outcome with toResult using this module's
         * logger.
         */
        private fun dataFetcher(offset: Int, limit: Int) =
            rxSingle(Dispatchers.IO) {
                bookingApi
                    .getBookingHistory(
                        offset,
                        limit,
                        onlyCompletedBookings
                    )
                    .toResult(logger)
            }

        /**
         * Each override returns the object captured at construction and never calls the delegate
         * again.
         */
        override fun observePages(): Observable<PagedList<T>> = pages
        override fun observeState(): Observable<LoadState> = state
        override fun refresh(): Completable = refreshCompletable
        override fun retry(): Completable = retryCompletable

        /**
         * Blocks the calling thread until each metadata request finishes; a page with no bookings
         * returns at once without any metadata request.
         */
        private fun dtoToDomainTransform(list: List<HistoricalBookingDTO>): List<HistoricalBooking> {
            if (list.isEmpty()) return emptyList()

            return try {
                val metadataResult = runBlocking(Dispatchers.IO) {
                    metadataApi.fetchMetadata()
                }
                // A metadata response that is not ApiResult.Success becomes null, which
                // buildDomainResult treats as nothing to map rather than as a failure.
                when (val domainResult = buildDomainResult(
                    (metadataResult as? ApiResult.Success)?.value,
                    list,
                    latLngCalculator
                )) {
                    is Result.Failure -> {
                        // Retry once with a fresh metadata response
                        val freshMetadataResult = runBlocking(Dispatchers.IO) { metadataApi.fetchMetadata("max-age=0") }
                        // If bookings are still unmapped after the second attempt, the combined
                        // exception leaves this method and the page transform.
                        when (val retriedResult = buildDomainResult(
                            (freshMetadataResult as? ApiResult.Success)?.value,
                            list,
                            latLngCalculator
                        )) {
                            is Result.Failure -> throw retriedResult.exception
                            is Result.Success -> retriedResult.value
                        }
                    }
                    is Result.Success -> domainResult.value
                }
            } catch (e: InterruptedException) {
                // An interrupted blocking call yields an empty page instead of an exception.
                emptyList()
            }
        }

        /**
         * All-or-nothing: one IllegalArgumentException makes the whole page a failure. For
         * example, three DTOs where the second throws give a Failure with one suppressed
         * exception, and the two mapped bookings are dropped. Other exception types are not caught
         * here.
         */
        private fun buildDomainResult(
            metadataDTO: MetadataResponseDTO?,
            list: List<HistoricalBookingDTO>,
            latLngCalculator: GeoMath
        ): Result<List<HistoricalBooking>> {
            val notMappedItems = mutableListOf<IllegalArgumentException>()

            // With null metadata no mapping is attempted, so the result is a Success with an empty
            // list.
            val result = metadataDTO?.let {
                list.mapNotNull {
                    try {
                        with(BookingMapper) { it.toHistoricalBooking(metadataDTO, latLngCalculator) }
                    } catch (ile: IllegalArgumentException) {
                        notMappedItems.add(ile)
                        null
                    }
                }
            }.orEmpty()

            return if (notMappedItems.isNotEmpty()) {
                // Each mapping error is attached as suppressed, so the single logged exception
                // lists every rejected booking.
                IllegalArgumentException("Some bookings are improper due to missing required metadata").apply {
                    notMappedItems.forEach { addSuppressed(it) }
                }.run {
                    logger.warn(this) { "Cannot transform historical bookings" }
                    Result.Failure(this)
                }
            } else {
                Result.Success(result)
            }
        }

        /**
         * Domain mapping runs first, so f only ever receives HistoricalBooking values.
         */
        private fun transformPage(
            f: (List<HistoricalBooking>) -> List<T>,
            list: List<HistoricalBookingDTO>
        ) = f(
            dtoToDomainTransform(list)
        )

        private fun pageTransformAdapter(f: (List<HistoricalBooking>) -> List<T>): (List<HistoricalBookingDTO>) -> List<T> =
            { transformPage(f, it) }
    }
}

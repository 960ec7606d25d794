/*
 * Tracks one booking by wrapping a cache repository. Its loader calls getBooking on the IO
 * dispatcher, and its persister only keeps the latest booking in memory. Pushes for this booking
 * id trigger a refresh of that repository. Its content state becomes a shared flow that replays
 * the last distinct booking, and callers get that flow cut off after the first terminal status.
 * The repository and the shared flow are both built lazily, on first use.
 */
package ondemand2

import app.cache.DataPersister
import app.cache.DataProvider
import app.cache.Repository
import app.cache.RepositoryFactory
import app.state.UiState
import booking2.Booking
import io.reactivex.Completable
import io.reactivex.Single
import app.booking.updates.BookingUpdateSource as PushObserver
import booking2.Booking.Status.Companion.isTerminal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.rxSingle

/**
 * Keeps track of a particular [Booking].
 */
internal class BookingRepository(
    val bookingId: String,
    initialValue: Booking,
    private val getBooking: suspend (bookingId: String) -> BookingRepository2.ValueResult<Booking>,
    private val pushObserver: PushObserver,
    repositoryScope: CoroutineScope,
) : BookingObserver {
    /**
     * Last booking the store persisted. Writes to it go through lock. It starts as initialValue,
     * so observeState can report PersistSuccess before any load finishes.
     */
    private var currentBooking: Booking? = initialValue
    private val lock = Any()

    /**
     * Held as a Lazy, so the repository is only built when a push arrives or the booking flow is
     * first needed.
     */
    private val stateLazy = lazy(this::createStateStore)
    private val stateStore by stateLazy

    /**
     * Lazy because it reads stateStore and needs the constructor's scope; sharing lives as long as
     * repositoryScope.
     */
    private val updatesLazy = lazy {
        createBookingUpdates(repositoryScope)
    }
    private val bookingFlow: SharedFlow<Booking> by updatesLazy

    init {
        // Refresh the booking whenever a push for it arrives.
        repositoryScope.launch {
            // Only pushes whose bookingId matches are handled, and each one calls refresh on the
            // state store.
            pushObserver.updates
                .filter { it.bookingId == bookingId }
                .collectLatest {
                    AppLogger.logger.debug { "Got OnDemand Push $it. Triggering refresh.." }
                    stateStore.refresh()
                }
        }
    }

    override fun bookingUpdates(): Flow<Booking> {
        // transformWhile emits a booking before checking it, so the terminal booking still reaches
        // the collector before collection ends. Two non-terminal bookings followed by a terminal
        // one give three emissions, then completion.
        return bookingFlow.transformWhile {
            emit(it)
            // Stop upstream flow once we receive a completed booking.
            !it.status.isTerminal()
        }
    }

    private fun createStateStore(): Repository<Booking> {
        val stateFactory = RepositoryFactory(AppLogger.logger)
        return stateFactory.createSimpleRepository(
            BookingStateLoader(),
            BookingStateStore(),
        )
    }

    /**
     * ofType keeps only Content states and nulls are dropped before the cast. distinctUntilChanged
     * suppresses equal repeats. WhileSubscribed stops upstream when the last collector leaves, and
     * replay = 1 gives new collectors the latest booking.
     */
    private fun createBookingUpdates(scope: CoroutineScope): SharedFlow<Booking> {
        return stateStore.state
            .ofType(UiState.Content::class.java)
            .filter { it.value != null }
            .map { it.value!! as Booking }
            .distinctUntilChanged()
            .asFlow()
            .shareIn(scope, SharingStarted.WhileSubscribed(), replay = 1)
    }

    /**
     * An empty lookup becomes a LoadFailure naming the bookingId, so a missing booking surfaces as
     * an error, not as empty data.
     */
    private fun mapLookupResult(bookingLookupResult: BookingRepository2.ValueResult<Booking>): DataProvider.LoadResult<Booking> {
        return when (bookingLookupResult) {
            is BookingRepository2.ValueResult.ValueSuccess -> DataProvider.LoadResult.LoadSuccess(bookingLookupResult.value)
            is BookingRepository2.ValueResult.ValueEmpty -> DataProvider.LoadResult.LoadFailure(RuntimeException("Could not get booking with id $bookingId"))
        }
    }

    /**
     * Loads the booking through [getBooking].
     */
    private inner class BookingStateLoader : DataProvider<Booking> {
        override fun load(oldData: Booking?): Single<DataProvider.LoadResult<Booking>> {
            // rxSingle runs the suspend getBooking on Dispatchers.IO per subscription; oldData is
            // ignored.
            val lookup = rxSingle(Dispatchers.IO) { getBooking(bookingId) }
            return lookup.map { mapLookupResult(it) }
        }
    }

    private inner class BookingStateStore : DataPersister<Booking> {
        /**
         * Only stores the booking in memory under lock and reports WriteUnchanged.
         */
        override fun persist(data: Booking): Single<DataPersister.WriteResult> {
            return Single.fromCallable {
                synchronized(lock) {
                    currentBooking = data
                }
                DataPersister.WriteResult.WriteUnchanged
            }
        }

        /**
         * Nothing is buffered, so flushing returns an already-completed Completable.
         */
        override fun flushChanges(): Completable {
            return completable
        }

        override fun observeState(): Single<DataPersister.PersistState<Booking>> {
            return observable
        }

        /**
         * fromCallable defers the read, so each subscription sees currentBooking as it is then, or
         * PersistEmpty when it is null.
         */
        private val observable: Single<DataPersister.PersistState<Booking>> = Single.fromCallable {
            currentBooking?.let { DataPersister.PersistState.PersistSuccess(it) } ?: DataPersister.PersistState.PersistEmpty
        }

        private val completable = Completable.complete()
    }
}

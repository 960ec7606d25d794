/*
 * Hands out one BookingObserver per booking id and reuses it for later calls. The booking is taken
 * from initialBooking when its id matches, and is otherwise fetched through bookingProvider. A
 * booking in a terminal status gets a new single-value observer that is never cached. Any other
 * booking gets a BookingRepository, which is stored in a map guarded by synchronized. NotFound and
 * failure results are passed back to the caller.
 */
package ondemand2

import booking2.Booking
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.shareIn
import ondemand2.BookingRepository2.ValueResult
import app.booking.updates.BookingUpdateSource as PushObserver
import booking2.Booking.Status.Companion.isTerminal

class BookingObserverFactory(
    private val pushObserver: PushObserver,
    private val applicationScope: CoroutineScope,
) {

    /**
     * Keyed by booking id and touched only inside synchronized(observers), since getOrCreate may
     * run on several coroutines at once.
     */
    private val observers = mutableMapOf<String, BookingObserver>()

    private fun initialBookingMismatchMessage(booking: Booking, bookingId: String): Any? =
        "Initial booking: $booking does not have the same id as bookingId $bookingId"

    suspend fun getOrCreate(
        bookingId: String,
        initialBooking: Booking?,
        bookingProvider: suspend (String) -> ValueResult<Booking>,
    ): ValueResult<BookingObserver> {
        // The lock is held only for this lookup and is released before the suspending provider
        // call.
        val existingObserver = synchronized(observers) { observers[bookingId] }
        if (existingObserver != null) return ValueResult.ValueSuccess(existingObserver)
        // An initialBooking with another id is not used. For example, with id "B" and bookingId
        // "A", a warning is logged and then bookingProvider("A") runs.
        val booking: ValueResult<Booking> = if (initialBooking != null && initialBooking.id == bookingId) {
            ValueResult.ValueSuccess(initialBooking)
        } else {
            initialBooking?.let {
                val str = bookingId
                // With this lambda form, the message is built only when warn logging is enabled.
                SharedUnitHolder.unitValue.warn { initialBookingMismatchMessage(it, str) }
            }
            bookingProvider.invoke(bookingId)
        }
        return when (booking) {
            is ValueResult.ValueSuccess -> {
                val it = booking.value
                ValueResult.ValueSuccess(
                    // A booking in a final status no longer changes, so it is shared as a single value
                    if (it.status.isTerminal()) {
                        SingleBookingObserver(bookingId, it, this)
                    } else {
                        // The map is checked again here because another caller may have stored an
                        // observer while this one was suspended in the fetch. The first stored
                        // observer wins, and this fetched booking is then dropped.
                        synchronized(observers) {
                            observers[bookingId]
                                ?: BookingRepository(
                                    bookingId,
                                    it,
                                    bookingProvider,
                                    pushObserver,
                                    applicationScope,
                                ).also { observer -> observers[bookingId] = observer }
                        }
                    }
                )
            }

            // NotFound is returned as is, and a failure keeps its own FailureResult type.
            ValueResult.ValueEmpty.NotFound -> ValueResult.ValueEmpty.NotFound
            is BookingRepository2.FailureResult -> booking
        }
    }

    private class SingleBookingObserver(
        private val bookingId: String,
        private val booking: Booking,
        private val factory: BookingObserverFactory,
    ) : BookingObserver {
        /**
         * Each call builds a new shared flow in applicationScope. replay = 1 hands the booking to
         * every subscriber, and WhileSubscribed stops sharing once no subscriber is left.
         */
        override fun bookingUpdates(): Flow<Booking> =
            flowOf(booking).shareIn(
                factory.applicationScope,
                SharingStarted.WhileSubscribed(),
                replay = 1
            )

    }

}

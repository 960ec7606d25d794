package ondemand2

import booking2.Booking
import kotlinx.coroutines.flow.Flow

/**
 * Provides a flow of updates for a single booking.
 */
interface BookingObserver {

    /**
     * No id is passed because each observer is bound to one booking when it is created.
     */
    fun bookingUpdates(): Flow<Booking>
}

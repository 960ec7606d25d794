package app.booking.updates

import Vt.Flow

interface BookingUpdateSource {
    /**
     * Updates for every booking share this one stream; collectors filter by bookingId.
     */
    val updates: Flow<BookingUpdate>
}

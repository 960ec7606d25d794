/*
 * Models a leg's status as a closed set of cases that all expose a legId, so a when over LegStatus
 * can be checked for completeness. Some cases carry only the id, one carries booking timing, and
 * the rest wrap a Booking.
 */
package journey

import booking2.Booking
import java.util.Date

sealed class LegStatus(open val legId: String) {
    data class StartBooking(override val legId: String) : LegStatus(legId)
    /**
     * A when on LegIdStatus does not match BookingTooAhead, since that case is not a subtype.
     */
    sealed class LegIdStatus(override val legId: String) : LegStatus(legId) {
        data class Generic(override val legId: String) : LegIdStatus(legId)
        data class Network(override val legId: String) : LegIdStatus(legId)

        // Nested here but derives from LegStatus directly, not LegIdStatus
        data class BookingTooAhead(
            override val legId: String,
            val timeForBookingAllowed: Date,
            val bookingToday: Boolean
        ) : LegStatus(legId)
    }

    /**
     * Passes booking.id up as legId, so for every booking case the leg id is the booking's id.
     */
    sealed class BookingStatus(open val booking: Booking) : LegStatus(booking.id) {
        data class Processing(override val booking: Booking) : BookingStatus(booking)
        data class Inactive(override val booking: Booking) : BookingStatus(booking)
        data class Accepted(override val booking: Booking) : BookingStatus(booking)
        data class InProgress(override val booking: Booking) : BookingStatus(booking)
        data class Arriving(override val booking: Booking) : BookingStatus(booking)
        data class Completed(override val booking: Booking) : BookingStatus(booking)
        data class Cancelled(override val booking: Booking) : BookingStatus(booking)
    }
}

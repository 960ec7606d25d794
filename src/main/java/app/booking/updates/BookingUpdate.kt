/*
 * Models the updates for a booking, each keyed by booking id: a status change with an optional
 * cancellation cause, or an ETA change.
 */
package app.booking.updates

import booking2.Booking

interface BookingUpdate {
    val bookingId: String

    data class StatusUpdate(
        override val bookingId: String,
        val status: Booking.Status,
        val cancellationCause: Booking.CancellationCause?,
    ): BookingUpdate

    data class EtaUpdate(
        override val bookingId: String
    ): BookingUpdate
}

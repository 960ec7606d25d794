/*
 * Sealed set of booking events; three variants carry the same arguments as BookingController's
 * cancel, navigate and call methods.
 */
package app.booking

import booking2.Booking
import app.transit4.EnrichedTransitMode

sealed interface BookingEvent {
    data object UserLocationEnabled : BookingEvent

    data class CallPhone(val msisdn: String) : BookingEvent

    data class NavigateToCancel(val bookingId: String) : BookingEvent

    data class BookingCancelled(
        val cause: Booking.CancellationCause?,
        val transitMode: EnrichedTransitMode,
    ) : BookingEvent
}

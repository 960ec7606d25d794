/*
 * One-off outcomes the presenter turns into navigation: booking not found, booking cancelled with
 * its cause and transit mode, or vehicle scheduled.
 */
package ondemand

import app.transit4.EnrichedTransitMode
import booking2.Booking

sealed interface Effect {
    data object BookingNotFound : Effect
    data class BookingCancelled(val cause: Booking.CancellationCause?, val transitMode: EnrichedTransitMode) : Effect
    data class VehicleScheduled(val booking: Booking, val futureUpcomingTrip: Boolean) : Effect
}

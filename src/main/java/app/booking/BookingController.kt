/*
 * Declares booking actions: cancelling with an optional cause and transit mode, opening
 * cancellation, dialling, and closing.
 */
package app.booking

import booking2.Booking
import app.transit4.EnrichedTransitMode

interface BookingController {
    fun cancelBooking(cause: Booking.CancellationCause?, transitMode: EnrichedTransitMode)

    fun navigateToCancel(bookingId: String)

    fun callPhone(msisdn: String)

    fun close()
}

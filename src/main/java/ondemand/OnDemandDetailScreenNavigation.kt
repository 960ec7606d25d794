/*
 * Navigation actions the presenter calls on effects and close clicks; the controller's Dagger
 * module supplies them.
 */
package ondemand

import app.transit4.EnrichedTransitMode
import booking2.Booking

interface OnDemandDetailScreenNavigation {
    fun openBookingDetails(bookingId: String)
    fun showBookingCancelled(cause: Booking.CancellationCause?, transitMode: EnrichedTransitMode)
    fun openFutureBookingDetails(bookingId: String)
    fun close()
}

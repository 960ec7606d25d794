/*
 * Outcome of loading a booking, fed back into the confirmed-booking store as a MapState action.
 */
package app.ondemand.confirmed

import booking2.Booking
import ondemand2.BookingRepository2.ValueResult as VResult

sealed class ConfirmedResult : MapState {
    data class Success(val booking: Booking) : ConfirmedResult()
    data class Error(val failure: VResult<*>) : ConfirmedResult()
}

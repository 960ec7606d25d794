/*
 * Suspend calls that submit a journey leg's entries. One takes a payment source and a note and
 * returns a booking result; the other returns a payment result.
 */
package app.journey5

import app.booking.checks.PaymentResult
import app.ondemand3.MiraLioEntry
import booking2.PaymentSource
import ondemand2.BookingRepository2

interface JourneyRepository {
    suspend fun submitLegPayment(journeyId: String, legId: String, input: List<MiraLioEntry>, payment: PaymentSource, note: String): BookingRepository2.BookingResult

    suspend fun submitLegInput(journeyId: String, legId: String, input: List<MiraLioEntry>): PaymentResult
}

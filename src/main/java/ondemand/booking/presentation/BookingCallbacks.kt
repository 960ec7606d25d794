/*
 * Declares the callbacks an implementer receives for booking input edits (amount, passengers,
 * accessories, note), booking lifecycle notices keyed by a String booking id, failure reports, and
 * selection of catalog items, tap cards, payment exclusions and tickets. Nothing in the interface
 * fixes an order of calls.
 */
package ondemand.booking.presentation

import app.model.Money
import app.ondemand3.PassengerInputEntry
import app.ondemand3.TraitInputEntry
import app.transit4.EnrichedTransitMode
import ondemand2.BookingRepository2 as BookingOutcome

interface BookingCallbacks {

    fun updateAmount(amount: Money)

    fun updatePassengers(passengerInputEntries: List<PassengerInputEntry>)

    fun updateAccessories(accessoryInputEntries: List<TraitInputEntry>)

    fun updateNote(currentNote: String)

    fun onBookingConfirmed()

    fun onBookingRemoved(bookingId: String)

    fun onBookingSelected(bookingId: String)

    fun onPaymentFailure(failure: BookingOutcome.BookingMethodResult.BookingMethodEmpty)

    /**
     * Both failure types are nested in ondemand2.BookingRepository2, which is imported under the
     * alias BookingOutcome.
     */
    fun onTransitFailure(failure: BookingOutcome.BookingResult.BookingError, transitMode: EnrichedTransitMode)

    fun close()

    /**
     * catalogItemId is nullable, so implementers must handle a call that carries no catalog item.
     */
    fun selectCatalogItem(catalogItemId: Long?)

    fun selectTapCard(tapCardId: Long)

    fun setIgnoredPaymentMethods(ignoredPaymentMethodIdentifiers: List<Long>)

    fun focusTicket(focusedTicketId: Long, ticketIds: List<Long>)

    fun retryBooking(bookingId: String)

}

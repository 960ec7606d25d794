/*
 * Defines the closed set of effects the booking presentation can emit, each case carrying only the
 * values its target needs, such as a wallet card, an amount, tickets or a booking id. Because the
 * interface is sealed, a when over BookingEffect can be exhaustive without an else branch.
 */
package ondemand.booking.presentation

import app.booking.checks.PaymentResult
import app.model.Money
import app.ticket.Ticket
import app.transit4.EnrichedTransitMode
import app.wallet2.WalletCard
import ondemand2.BookingRepository2.BookingResult.BookingError

sealed interface BookingEffect {
    data class NavigateToWallet(val wallet: WalletCard) : BookingEffect
    data class NavigateToSelectChargeablePaymentMethod(
        val ignorePaymentMethodIdentifiers: List<Long>
    ) : BookingEffect

    data object NavigateToSelreTor : BookingEffect
    data class NavigateToGooglePay(val amount: Money) : BookingEffect
    data class BuyCatalogProduct(val catalogNodeId: Long?) :
        BookingEffect

    data class NavigateToTickets(val focused: Ticket, val all: List<Ticket>) : BookingEffect
    data class ShowOnDemandDetails(val bookingId: String) : BookingEffect
    data class ShowOnDemandBookingScheduling(val bookingId: String) : BookingEffect
    data class ShowBookingConfirmed(val bookingId: String) : BookingEffect
    data class BookingCheckFailure(val failure: PaymentResult.Failure) : BookingEffect

    /**
     * Pairs the error with the transit mode, so a handler gets both from one effect.
     */
    data class ShowBookingFailureDialog(
        val result: BookingError,
        val transitMode: EnrichedTransitMode,
    ) : BookingEffect
}

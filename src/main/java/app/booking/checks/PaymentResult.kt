/*
 * Models the outcome of checking how a booking leg can be paid: a Failure wraps an empty
 * booking-method result, and a Success carries the leg's fares, tickets, wallet cards and accepted
 * payment options. The Success getters filter acceptedPaymentOptions by subtype, so they recompute
 * on every read.
 */
package app.booking.checks

import app.model.Money
import app.ticket.Ticket
import app.wallet.items.WalletItemType
import app.wallet2.WalletCard
import ondemand2.BookingRepository2.BookingMethodResult
import booking2.BookingMethod.AcceptedPaymentOption

sealed interface PaymentResult {
    data class Failure(val cause: BookingMethodResult.BookingMethodEmpty) : PaymentResult
    data class Success(
        val journeyId: String,
        val legId: String,
        val numberOfMissingFares: Int,
        val qualifyingInternalPaymentMethods: List<WalletItemType>,
        val acceptedPaymentOptions: List<AcceptedPaymentOption>,
        val walletsPaymentMethods: List<WalletCard>,
        val activeTickets: List<Ticket>,
        val eligibleNonActiveTickets: List<Ticket>,
        val missingAgreements: List<Long>?,
        val price: Money?,
    ) : PaymentResult {
        /**
         * Keeps only Chargeable options and puts them in a set, so options that are equal collapse
         * into one.
         */
        val acceptedPaymentOptionsSet get() = acceptedPaymentOptions.mapNotNull { it as? AcceptedPaymentOption.Chargeable }.toSet()
        val walletPaymentMethods get() = acceptedPaymentOptions.mapNotNull { it as? AcceptedPaymentOption.AccountPaymentOption.Wallet }.toSet()
        val acceptedPaymentMethods get() = acceptedPaymentOptions.mapNotNull { it as? AcceptedPaymentOption.AccountPaymentOption.Ticket }.toSet()
        /**
         * With exactly one option, returns it whatever its kind. Otherwise returns the first
         * Ticket option, so [Wallet, Ticket] gives the Ticket. An empty list also takes the else
         * branch and gives null.
         */
        val selectedPaymentOption get() = if (acceptedPaymentOptions.size == 1) acceptedPaymentOptions.first()
        else acceptedPaymentOptions.mapNotNull { it as? AcceptedPaymentOption.AccountPaymentOption.Ticket }.firstOrNull()
        val firstWalletOption get() = acceptedPaymentOptions.mapNotNull { it as? AcceptedPaymentOption.External }.firstOrNull()
        /**
         * Matches by equals, so a data-class option counts as present when its fields match, even
         * if it is a different instance.
         */
        fun containsPaymentOption(paymentOption: AcceptedPaymentOption) = acceptedPaymentOptions.firstOrNull { it == paymentOption } != null
    }
}

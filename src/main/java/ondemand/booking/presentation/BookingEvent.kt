/*
 * Defines the closed set of booking events as a sealed interface, so a when over BookingEvent can
 * be exhaustive without an else branch. Events with data are data classes compared by value.
 * Events without data are data objects, and each has a single shared instance.
 */
package ondemand.booking.presentation

import app.ondemand3.MiraLioEntry
import app.res3.GooglePayApi
import app.wallet.items.WalletItemType

sealed interface BookingEvent {

    data class DriverNoteUpdatedEvent(val note: String) : BookingEvent

    data class UpdateMiraLioQuantityEvent(val miraLioEntry: MiraLioEntry) : BookingEvent

    /**
     * Carries no identifier, unlike ChargeablePaymentMethodSelectedEvent, so the handler must
     * choose or ask for the method itself.
     */
    data object SelectChargeablePaymentMethodEvent : BookingEvent

    data class ChargeablePaymentMethodSelectedEvent(val paymentMethodIdentifier: Long) : BookingEvent

    /**
     * A null paymentMethod is allowed here. ChargeablePaymentMethodSelectedEvent always carries an
     * identifier.
     */
    data class PaymentMethodSelectedEvent(val paymentMethod: PaymentMethod?) : BookingEvent

    data class GooglePayPaymentResultEvent(val result: GooglePayApi.PaymentResult) : BookingEvent

    data object BuyTicketsEvent : BookingEvent

    data object ViewInactiveTicketsEvent : BookingEvent

    data object SelreTorEvent : BookingEvent

    data object RetryBookingCheckEvent : BookingEvent

    /**
     * The WalletItemType tells the handler which kind of wallet item to show.
     */
    data class ViewPaymentMethodEvent(val type: WalletItemType) : BookingEvent

    data object TryBookTripEvent : BookingEvent
}

package ondemand.booking.presentation

import app.ondemand3.MiraLioEntry
import app.res3.GooglePayApi
import app.wallet.items.WalletItemType

/**
 * Sealed, so a when over it can be exhaustive without else. Adding a case breaks such whens.
 */
sealed interface BookingEvent {

    data class DriverNoteUpdated(val note: String) : BookingEvent

    data class UpdateMiraLioQuantity(val miraLioEntry: MiraLioEntry) : BookingEvent

    data object SelectChargeablePaymentMethod : BookingEvent

    data class ChargeablePaymentMethodSelected(val paymentMethodIdentifier: Long) : BookingEvent

    /**
     * A null paymentMethod is allowed here. ChargeablePaymentMethodSelected always carries an
     * identifier.
     */
    data class BookingPaymentMethodSelectionChanged(val paymentMethod: PaymentMethod?) : BookingEvent

    data class OnGooglePayPaymentResult(val result: GooglePayApi.PaymentResult) : BookingEvent

    data object BuyTickets : BookingEvent

    data object ViewInactiveTickets : BookingEvent

    data object SelreTor : BookingEvent

    data object RetryBookingCheck : BookingEvent

    data class ViewPaymentMethod(val type: WalletItemType) : BookingEvent

    data object TryBookTrip : BookingEvent
}

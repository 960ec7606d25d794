/*
 * Models the payment choices as a sealed class with three subtypes. Each subtype narrows
 * paymentOption to its own AcceptedPaymentOption kind and fixes the id, title and description
 * resource constants. The platform's app.payment.PaymentMethod is imported as PaymentInstrument so
 * its name does not clash with this class.
 */
package ondemand.booking.presentation

import booking2.BookingMethod.AcceptedPaymentOption
import app.payment.PaymentMethod as PaymentInstrument
import app.resources.ResourceIds
import ondemand.IdRes
import app.wallet.items.WalletItemType

/**
 * paymentOption is open so that subclasses can override it with a narrower type. Each subclass
 * passes its value up, so the base property and the override hold the same object.
 */
sealed class PaymentMethod(
    open val paymentOption: AcceptedPaymentOption,
    val id: Int,
    val titleResId: Int,
    val descriptionResId: Int
) {
    /**
     * Data-class equality compares only the three constructor values. The id and resource ids are
     * the same for every instance, so they never affect equality.
     */
    data class ChargeablePaymentMethod(
        val chargeablePaymentMethod: PaymentInstrument?,
        override val paymentOption: AcceptedPaymentOption.Chargeable,
        val acceptedOptions: Set<AcceptedPaymentOption.Chargeable>
    ) : PaymentMethod(
        paymentOption = paymentOption,
        id = IdRes.chargeablePaymentMethod,
        titleResId = ResourceIds.chargeablePaymentMethodTitle,
        descriptionResId = ResourceIds.chargeablePaymentMethodDescription
    )

    data class DeferredPayment(
        override val paymentOption: AcceptedPaymentOption.External
    ) : PaymentMethod(
        paymentOption = paymentOption,
        id = IdRes.deferredPayment,
        titleResId = ResourceIds.deferredPaymentTitle,
        descriptionResId = ResourceIds.deferredPaymentDescription
    )

    /**
     * walletCard is nullable independently of isWalletCardVisibleWhenSelected, and nothing in this
     * class ties the two together.
     */
    data class Passes(
        override val paymentOption: AcceptedPaymentOption.AccountPaymentOption,
        val qualifyingPaymentMethods: List<WalletItemType>,
        val isBuyTicketOptionVisibleWhenSelected: Boolean,
        val isActivateTicketOptionVisibleWhenSelected: Boolean,
        val isWalletCardVisibleWhenSelected: Boolean,
        val walletCard: WalletCard?
    ) : PaymentMethod(
        paymentOption = paymentOption,
        id = IdRes.passes,
        titleResId = ResourceIds.passesTitle,
        descriptionResId = ResourceIds.passesDescription
    ) {
        /**
         * Holds only the card's display name.
         */
        data class WalletCard(
            val walletCardName: String
        )
    }
}

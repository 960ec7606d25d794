package app.order2

import java.util.HashMap

/**
 * Information about payment method for an order.
 * @property entityRef ID of the referenced entity, if any
 * @property type Payment method type
 * @property attributes Additional attributes of the payment method
 */
data class PaymentMethodReference(
    val entityRef: Long?,
    val type: PaymentMethodType,
    val attributes: HashMap<String, String> = HashMap()
) {

    /**
     * UNKNOWN is separate from PAYMENT_NONE, so "no payment" and an unrecognised type can be told
     * apart.
     */
    enum class PaymentMethodType {
        APPLE_PAY,
        GOOGLE_PAY,
        PAYMENT_CARD,
        CREDITS,
        INVOICE,
        PAYMENT_NONE,
        UNKNOWN
    }

    /**
     * Empty companion object gives extension functions a PaymentMethodReference.Companion
     * receiver.
     */
    companion object
}

package topup

import app.model.CardRegistrationInfo
import kotlinx.serialization.Serializable

/**
 * How a stored top-up order (TopUpOrder) is paid. No file held this type: written from its callers
 * (the order decorators, TopUpRepository, TopUpMappers.toPaymentMethodDto), only the members they use.
 * The mutable fields are filled while the payment runs and stored with the order.
 */
@Serializable
sealed class OrderPaymentMethod {
    @Serializable
    data class CreditCard(val identifier: Long) : OrderPaymentMethod()

    @Serializable
    data class GooglePay(var googlePayPaymentInfo: Map<String, String> = emptyMap()) : OrderPaymentMethod()

    @Serializable
    data class UnstoredCard(
        var cardRegistrationInfo: CardRegistrationInfo? = null,
        var paymentProvided: Boolean = false
    ) : OrderPaymentMethod()

    @Serializable
    data object Credits : OrderPaymentMethod()
}

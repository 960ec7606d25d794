/*
 * Models a serializable top-up order as a sealed hierarchy of two variants, wallet and credits
 * account. Both share the id, amount, payment method and an order token that can be set later.
 */
package topup

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * The explicit serial names act as type discriminators, so changing them stops older serialized
 * orders from decoding.
 */
@Serializable
@SerialName("com.velrilia.mobility.app.topup.domain.model.TopUpOrder")
sealed class TopUpOrder {
    abstract val orderId: UUID
    /**
     * This is the only mutable member; it starts as null in both variants, so it can be assigned
     * after construction.
     */
    abstract var orderToken: Long?
    abstract val amount: OrderMoney
    abstract val paymentMethod: OrderPaymentMethod

    /**
     * This variant differs from the credits-account variant only by its walletId.
     */
    @Serializable
    @SerialName("com.velrilia.mobility.app.topup.domain.model.TopUpOrder.TopUpWalletOrder")
    data class TopUpWalletOrder (
        val walletId: Long,
        override val amount: OrderMoney,
        val creditWhenCreatingOrder: Long,
        @Contextual override val orderId: UUID,
        override var orderToken: Long? = null,
        override val paymentMethod: OrderPaymentMethod
    ) : TopUpOrder()

    @Serializable
    @SerialName("com.velrilia.mobility.app.topup.domain.model.TopUpOrder.TopUpCreditsAccountOrder")
    data class TopUpCreditsAccountOrder(
        override val amount: OrderMoney,
        val creditWhenCreatingOrder: Long,
        @Contextual override val orderId: UUID,
        override var orderToken: Long? = null,
        override val paymentMethod: OrderPaymentMethod
    ) : TopUpOrder()
}

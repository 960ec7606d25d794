package app.order2

import com.velrilia.app.base.utils.entity.PriceDTO

/**
 * One charge shown for an order; details and iconUrl may be absent.
 */
data class Payment(
    val name: String,
    val type: PaymentMethod,
    val details: String?,
    val iconUrl: String?,
    /**
     * Amount that the payment method was charged.
     */
    val amount: PriceDTO
)

/*
 * Describes what the order details screen renders: a state kind plus optional order data.
 */
package app.orderdetails

import app.model.Money
import app.order2.OrderState
import java.util.Date

data class State(
    val state: StateKind,
    val orderData: OrderUi?,
) {
    /**
     * INDICATE_LOADING and PROCESSING both show progress; the two error kinds select different
     * error models.
     */
    enum class StateKind {
        INDICATE_LOADING,
        PROCESSING,
        SUCCESS,
        ERROR_NETWORK,
        ERROR_GENERIC,
    }

    /**
     * An order prepared for display; a null promoDiscount hides the discount row.
     */
    data class OrderUi(
        val id: Long,
        val state: OrderState,
        val createdAt: Date,
        val items: List<ItemUiWithQuantity>,
        val totalPrice: Money,
        val paymentMethods: List<OrderPaymentMethod>,
        val promoDiscount: Money?,
    ) {

        /**
         * Pairs an item with its quantity and an optional provider name.
         */
        data class ItemUiWithQuantity(
            val providerName: String?,
            val quantity: Int,
            val item: ItemUi,
        )

        data class ItemUi(
            val id: Long,
            val price: Money,
            val name: String,
            val nameShort: String?,
            val iconUrl: String?,
            val stops: ItemStopsInfo?,
            val itemPromoInfo: ItemPromoInfo?,

            )

        /**
         * Origin and destination names for items that have stops.
         */
        data class ItemStopsInfo(
            val origin: String,
            val destination: String,
        )

        data class ItemPromoInfo(
            val discount: Money,
            val promotionCodes: List<String>,
        )
    }
}

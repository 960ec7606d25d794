/*
 * Immutable payment screen snapshot; as a data class it is updated through copy, which gives a new
 * value each time.
 */
package app.payment2

import app.cart.CartTotalUiModel
import app.payment.split.SplitPaymentItemModel
import java.util.Currency

data class State(
    val isRefreshingPaymentMethods: Boolean,
    val paymentItems: List<SplitPaymentItemModel>,
    val currency: Currency,
    val cartTotalUiModel: CartTotalUiModel,
    val ticketsCount: Int,
    val canBuy: Boolean
)

/*
 * An immutable value for one credit card's share of a split payment: an optional amount, two
 * selection flags and a maximum amount.
 */
package app.payment.split

import app.model.Money
import app.payment.PaymentMethod

data class SplitPaymentItemModel(
    val paymentMethod: PaymentMethod.CreditCard,
    val amount: Money?,
    val isSelected: Boolean,
    val isSelectable: Boolean,
    val maxAmount: Money,
)

/*
 * Pairs a money amount with a selection flag that defaults to false, and formats the amount.
 */
package ui

import app.ext.formatCurrency
import app.model.Money

data class FixedAmountUI(
    val amount: Money,
    val selected: Boolean = false
) {

    fun formatAmount(): String =
        formatCurrency(amount.amount, amount.currency.currencyCode, true, true)
}

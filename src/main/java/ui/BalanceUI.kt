/*
 * Wraps a money amount and formats it as a currency string.
 */
package ui

import app.ext.formatCurrency
import app.model.Money

data class BalanceUI(
    val amount: Money
) {

    fun formatAmount(): String =
        formatCurrency(amount.amount, amount.currency.currencyCode, true, true)
}

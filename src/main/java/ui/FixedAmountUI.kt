package ui

import app.ext.CurrencyFormat
import app.model.Money

data class FixedAmountUI(
    val amount: Money,
    val selected: Boolean = false
) {

    fun formatAmount(): String =
        CurrencyFormat.formatCurrency(amount.amount, amount.currency.currencyCode, true, true)
}

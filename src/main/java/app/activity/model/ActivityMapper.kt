/*
 * Turns a wallet activity into display-ready strings, with the caller supplying the date and
 * amount formatters. Amount, amount color and balance stay null when the source has none.
 */
package app.activity.model

import app.wallet2.WalletActivity
import java.util.Date

fun WalletActivity.toActivityModel(
    formatDate: (Date) -> String,
    formatAmount: (Long, String, Boolean, Boolean) -> String
): ActivityModel {
    return ActivityModel(
        id = this.id,
        text = this.text,
        name = this.name,
        createdAt = formatDate(Date.from(this.createdAt)),
        amount = amount?.let {
            // Only positive amounts get an explicit "+" prefix; zero and negative amounts show
            // exactly what formatAmount returns.
            val isCredit = it.amount > 0
            val sign = if (isCredit) "+" else ""
            "$sign${formatAmount(it.amount, it.currency, true, false)}"
        },
        amountColor = amount?.let {
            // GREEN is chosen only for positive amounts; both zero and negative amounts map to
            // BLUE.
            when {
                it.amount > 0 -> AmountColor.GREEN
                it.amount < 0 -> AmountColor.BLUE
                else -> AmountColor.BLUE
            }
        },
        balance = balance?.let { formatAmount(it.amount, it.currency, true, false) }
    )
}

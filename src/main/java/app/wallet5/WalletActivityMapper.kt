/*
 * Converts a wallet activity into display values: amount and balance become currency strings, and
 * the amount's sign picks a colour attribute.
 */
package app.wallet5

import app.ext.formatCurrency
import app.res.Attr
import app.res4.StatusColors
import app.wallet2.WalletActivity
import java.util.Date

fun WalletActivity.toWalletActivityUI(): WalletActivityUI {
  // A missing amount counts as zero here, but then formattedAmount and amountColorAttr both stay
  // null.
  val walletAmount = this.amount?.amount ?: 0L

  // Only amounts above zero get a leading plus; zero gets none.
  val formattedAmount = this.amount?.let {
    formatCurrency(it.amount, it.currency, useFractionDigits = true)
  }?.let { amount ->
    if (walletAmount > 0L) "+$amount" else amount
  }

  val amountColorAttr = this.amount?.let {
    when {
      walletAmount >= 0L -> Attr.positiveColor
      walletAmount < 0L -> StatusColors.negative
      else -> android.R.attr.textColorPrimary
    }
  }

  val formattedBalance = this.balance?.let {
    formatCurrency(it.amount, it.currency, useFractionDigits = true)
  }

  return WalletActivityUI(
    id = this.id,
    text = this.text,
    name = this.name,
    createdAt = Date.from(this.createdAt),
    amount = formattedAmount,
    amountColorAttr = amountColorAttr,
    balance = formattedBalance
  )
}

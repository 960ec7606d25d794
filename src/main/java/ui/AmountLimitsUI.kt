/*
 * Holds minimum and maximum dynamic amounts and an optional maximum balance. It can format that
 * balance as currency, either alone or inside a label resource.
 */
package ui

import android.content.Context
import app.ext.formatCurrency
import app.model.Money
import app.resources.ResourceIds

data class AmountLimitsUI(
    val minDynamicAmount: Money,
    val maxDynamicAmount: Money,
    val maxBalance: Money?
) {

    /**
     * Returns null when maxBalance is null.
     */
    fun formatMaxBalanceLabel(context: Context): String? =
        formatMaxBalance()?.let {
            context.getString(ResourceIds.maxBalanceLabel, it)
        }

    fun formatMaxBalance(): String? =
        maxBalance?.let {
            formatCurrency(it.amount, it.currency.currencyCode, true, true)
        }
}

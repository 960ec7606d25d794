package app.journey2

import app.ext.CurrencyFormat
import app.ext.joinWithEmDash
import fare.Fare

/**
 * Gives "min — max" when maxPrice is set and just min otherwise. Both are formatted with isApprox
 * and isChild set to true.
 */
internal fun Fare.formatPrice(): String {
    val value = CurrencyFormat.formatCurrency(
        amount = minPrice.amount,
        currencyCode = minPrice.currency.currencyCode,
        isApprox = true,
        isChild = true
    )
    return maxPrice?.let {
        joinWithEmDash(
            first = value,
            second = CurrencyFormat.formatCurrency(
                amount = it.amount,
                currencyCode = it.currency.currencyCode,
                isApprox = true,
                isChild = true
            )
        )
    } ?: value
}

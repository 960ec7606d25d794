package app.journey2

import app.ext.formatCurrency
import app.ext.joinWithEmDash
import fare.Fare

/**
 * Gives "min — max" when maxPrice is set and just min otherwise. Both are formatted with fraction
 * digits, trailing zero fractions hidden.
 */
internal fun Fare.formatPrice(): String {
    val value = formatCurrency(
        value = minPrice.amount,
        currencyCode = minPrice.currency.currencyCode,
        useFractionDigits = true,
        shouldHideTrailingFractionZeroes = true
    )
    return maxPrice?.let {
        joinWithEmDash(
            from = value,
            to = formatCurrency(
                value = it.amount,
                currencyCode = it.currency.currencyCode,
                useFractionDigits = true,
                shouldHideTrailingFractionZeroes = true
            )
        )
    } ?: value
}

/*
 * Converts cart state to a total model, returning null when total is null, so no model exists
 * without an amount.
 */
package app.cart

import app.checkout2.CartState

fun CartState.toCartTotalUiModel(): CartTotalUiModel? {
    val amount = total ?: return null
    return CartTotalUiModel(
        total = amount,
        totalVat = totalVat,
        promoTotalOverride = promoTotalOverride
    )
}

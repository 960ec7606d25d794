package app.wallet2

import app.model.Money

/**
 * How much can be loaded onto a wallet: at most [maxTotal] in all, any amount within [dynamic],
 * or one of the [fixed] amounts.
 */
data class FareLimits(
    val maxTotal: Money?,
    val dynamic: DynamicLimit,
    val fixed: List<Money>?,
) {
    data class DynamicLimit(
        val min: Money,
        val max: Money,
    )
}

/*
 * Groups an optional total cap, a min-to-max range and optional fixed amounts.
 */
package app.wallet2

import app.model.Money

internal data class Limits(
    val maxTotal: Money?,
    val dynamic: Dynamic,
    val fixed: List<Money>?
) {
    data class Dynamic(
        val min: Money,
        val max: Money
    )
}

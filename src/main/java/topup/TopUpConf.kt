/*
 * Holds top-up amount limits: an optional total cap, a dynamic min–max range and optional fixed
 * amounts.
 */
package topup

import app.model.Money

data class TopUpConf(
    val maxTotal: Money?,
    val dynamic: DynamicAmount,
    val fixed: List<Money>?
) {
    data class DynamicAmount(val min: Money, val max: Money)
}

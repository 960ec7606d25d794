/*
 * Pairs a stop with whether it matches the preselected stop id.
 */
package app.agreement.list

import app.transit5.Stop

data class StopItem(
    val stop: Stop,
    val isSelected: Boolean
)

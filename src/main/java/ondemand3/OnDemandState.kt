/*
 * State the presenter draws: the loaded zones, or null, plus a visibility flag.
 */
package ondemand3

internal data class OnDemandState(
    val zones: OnDemandZones?,
    val zonesEnabled: Boolean,
)

/*
 * Zones loaded from the booking repository, together with their current border thickness.
 */
package ondemand3

import app.zone.OnDemandZone

internal data class OnDemandZones(
    val zones: List<OnDemandZone>,
    val borderSize: BorderSize,
)

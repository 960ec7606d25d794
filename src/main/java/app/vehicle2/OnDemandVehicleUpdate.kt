/*
 * Immutable snapshot of one vehicle's id, location, bearing and update time.
 */
package app.vehicle2

import app.model.Coordinate
import java.time.Instant

data class OnDemandVehicleUpdate(
    val id: String,
    val location: Coordinate,
    val bearing: Double,
    val updateTime: Instant,
)

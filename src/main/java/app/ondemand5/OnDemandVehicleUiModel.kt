package app.ondemand5

import app.model.Coordinate
import java.time.Instant
import app.vehicle2.OnDemandVehicleUpdate

/**
 * The visual representation of an [OnDemandVehicleUpdate].
 *
 * @property vehicleId The unique id of the vehicle.
 * @property location Coordinate of the [OnDemandVehicleUpdate].
 * @property bearing Bearing of the [OnDemandVehicleUpdate].
 * @property updateTime [Instant]
 */
data class OnDemandVehicleUiModel(
    val vehicleId: String,
    val location: Coordinate,
    val bearing: Double,
    val updateTime: Instant,
) {
    companion object {
        /**
         * Copies the update field for field. The location is rebuilt as a Coordinate from its
         * latitude and longitude.
         */
        fun create(model: OnDemandVehicleUpdate) = OnDemandVehicleUiModel(
            vehicleId = model.id,
            location = model.location.run { Coordinate(latitude, longitude) },
            bearing = model.bearing,
            updateTime = model.updateTime,
        )
    }
}

package app.vehicle

import kotlinx.coroutines.flow.Flow
import app.vehicle2.OnDemandVehicleUpdate

/**
 * Each [VehicleSource] is responsible for fetching and emitting [OnDemandVehicleUpdate]'s for a vehicle
 */
interface VehicleSource {
    /**
     * Returns a Flow emitting OnDemandVehicleUpdate values for the given vehicleId.
     */
    fun fetchVehicle(vehicleId: String): Flow<OnDemandVehicleUpdate>
}

/*
 * Defines the map actions that carry new vehicle data: the vehicle list, the selected vehicle
 * (which can be null) and the on/off filter for each TransitMode. The vehicle-list action prints
 * only each vehicle's formatted label.
 */
package app.maps.locator

import app.journey.display.TransitMode
import app.norretor.model.Vehicle

sealed class MapUpdate: MapStore.MapAction() {
    data class TopicVehiclesUpdated(
        val vehicles: List<Vehicle>,
    ): MapUpdate() {
        override fun toString(): String {
            return "UpdatedTopicVehicles(vehicles=${vehicles.joinToString {
                it.formatVehicleLabel()
            }})"
        }
    }
    data class SelectedVehicleUpdated(val selectedVehicle: Vehicle?): MapUpdate()
    data class VehicleFiltersUpdated(val filters: Map<TransitMode, Boolean>): MapUpdate()
}

package app.maps.locator

import app.journey.display.TransitMode
import app.map4.MapVisualState
import app.mvi.Screen
import app.norretor.model.Vehicle
import app.trip.model.Trip.UniqueTripId
import kotlin.LazyThreadSafetyMode.PUBLICATION

/**
 * State and actions of the map screen.
 */
interface MapStore : Screen<MapStore.MapState, MapStore.MapAction, Any> {
    data class MapState(
        /** All vehicles in the current visible map area */
        val mapAreaVehicles: Map<UniqueTripId, Vehicle>,
        /** Currently selected vehicle */
        val selectedVehicle: Vehicle?,
        /** Filter settings for vehicles that should be shown on the map. */
        val vehicleFilters: Map<TransitMode, Boolean>,
        /** The current visual state of the map, including its zoom level. */
        val mapVisualState: MapVisualState?
    ) {
        /** All vehicles of the map area, together with the selected vehicle. */
        val vehiclesWithSelected: Map<UniqueTripId, Vehicle> by lazy(PUBLICATION) { buildVehiclesWithSelected() }
        /** Map containing all vehicles that should be displayed at the current zoomlevel, using the vehicle filters. */
        val filteredVehicles: Map<UniqueTripId, Vehicle> by lazy(PUBLICATION) { buildFilteredVehicles() }

        /**
         * The selected vehicle overrides any map-area entry with the same trip id and is kept even
         * outside the visible area.
         */
        private fun buildVehiclesWithSelected(): Map<UniqueTripId, Vehicle> {
            return if (selectedVehicle != null) {
                mapAreaVehicles
                    .toMutableMap()
                    .apply {
                        put(selectedVehicle.tripId, selectedVehicle)
                    }
            } else {
                mapAreaVehicles
            }
        }

        private fun buildFilteredVehicles(): Map<UniqueTripId, Vehicle> {
            // A vehicle hidden by zoom or by filter is still kept if it is the selected one, so
            // the selection stays on the map. Without a visual state, only the filters apply.
            return vehiclesWithSelected.filter { (tripId, vehicle) ->
                if (mapVisualState != null && !vehicle.isVisibleAtZoom(mapVisualState.zoomLevel)) {
                    // If the vehicle is not visible at the zoomlevel, we should only keep it
                    // if it is the current vehicle
                    return@filter selectedVehicle?.tripId?.let { selectedTripId -> tripId == selectedTripId } ?: false
                } else if (!vehicle.isVehicleVisible()) {
                    return@filter selectedVehicle?.tripId?.let { selectedTripId -> tripId == selectedTripId } ?: false
                } else {
                    return@filter true
                }
            }
        }

        fun Vehicle.isVehicleVisible(): Boolean {
            // Modes missing from the filter map are shown. valueOf throws IllegalArgumentException
            // for a name that is not a TransitMode.
            return vehicleFilters[TransitMode.valueOf(transitMode)] ?: true
        }

        fun Vehicle.isVisibleAtZoom(zoomLevel: Float): Boolean {
            // Thresholds are strict: a bus shows at 13.69 but not at 13.68. Rail shows first,
            // above 12.
            return when (TransitMode.valueOf(transitMode)) {
                TransitMode.RAIL -> zoomLevel > 12f
                TransitMode.TRAM,
                TransitMode.LIGHT_RAIL -> zoomLevel > 12.68f
                TransitMode.BUS,
                TransitMode.CABLE_CAR -> zoomLevel > 13.68f
                else -> zoomLevel > 14.8f
            }
        }

        /**
         * Vehicles appear only as labels, so the log line stays short.
         */
        fun describeState(): String {
            return "State(mapAreaVehicles=${mapAreaVehicles.values.joinToString { vehicle ->
                vehicle.formatVehicleLabel()
            }}, " +
                "selectedVehicle=${selectedVehicle?.formatVehicleLabel()}, " +
                "vehicleFilters=$vehicleFilters, " +
                "mapVisualState=$mapVisualState)"
        }
    }

    /**
     * Actions that can occur on the map
     */
    sealed class MapAction {
        /** Selects a vehicle */
        data class SelectVehicle(val vehicle: Vehicle?) : MapAction()
        /** Updates the visual state of the map */
        data class UpdateMapVisualState(val map: MapVisualState?) : MapAction()
    }
}

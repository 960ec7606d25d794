/*
 * Holds the stops of the map area, the selected stop and the visual state. visibleStops is what
 * MapController renders.
 */
package app.map3

import app.map4.MapVisualState
import app.transit5.Stop.UniqueStopId as StopId
import app.transit.StopMarker

internal data class MapState(
    val mapAreaStops: Map<StopId, StopMarker>,
    val selectedStop: StopMarker?,
    val mapVisualState: MapVisualState?
) {
    /**
     * Computed once per instance. The selected stop is added under its stop ID and replaces any
     * area entry with the same ID.
     */
    val visibleStops by lazy(LazyThreadSafetyMode.PUBLICATION) {
        selectedStop?.let { mapAreaStops + (it.stop.id to it) } ?: mapAreaStops
    }
}

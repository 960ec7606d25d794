package app.map3

import app.map4.MapVisualState
import app.stops.Identifiers.StopId

internal sealed class MapAction {
    /**
     * A null stopId means no stop is selected, as deselectStop sends.
     */
    data class SelectStop(val stopId: StopId?) : MapAction()

    data class UpdateMapVisualState(val map: MapVisualState?) : MapAction()
}

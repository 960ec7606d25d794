/*
 * Actions the map emits: a stop selection, where null clears it, and a change of map visual state.
 */
package app.map3

import app.map4.MapVisualState
import app.transit5.Stop.UniqueStopId as StopId

internal sealed class MapAction {
    data class SelectStop(val stopId: StopId?) : MapAction()

    data class UpdateMapVisualState(val mapVisualState: MapVisualState?) : MapAction()
}

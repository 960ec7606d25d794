/*
 * Actions fed to the zones store; this action carries a map state that may be null.
 */
package ondemand3

import app.map4.MapVisualState

internal sealed class MapAction {
    data class UpdateMapVisualState(val map: MapVisualState?) : MapAction()
}

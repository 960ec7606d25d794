/*
 * Feeds each zoom value to the current marker's animateRotation; if there is no marker, the value
 * is dropped.
 */
package app.map2

import kotlinx.coroutines.flow.FlowCollector

internal class ZoomLevelCollector(
    private val controller: MapController,
) : FlowCollector<Float> {
    override suspend fun emit(value: Float) = applyZoom(value)

    private suspend fun applyZoom(zoom: Float) {
        controller.tripPolylines?.animateRotation(zoom)
    }
}

/*
 * Snapshot of a map view: zoom, visible bounds and bearing.
 */
package app.map4

data class MapVisualState(
    val zoomLevel: Float,
    val latLngBounds: LatLngBounds,
    val bearing: Float
)

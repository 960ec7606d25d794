/*
 * Bundles a stop with its two z-indices, normal and selected bitmap keys, and click threshold.
 */
package app.transit

import app.map2.StopMap

data class StopMarker(
    val stop: StopMap,
    val mapZIndex: Float,
    val selectedMapZIndex: Float,
    val normalBitmapKey: BitmapDescriptorCacheKey,
    val selectedBitmapKey: BitmapDescriptorCacheKey,
    val zoomLevelClickableThreshold: Float
) {
    /**
     * The comparison is strict, so a zoom equal to the threshold (14 against 14) is not clickable.
     */
    fun isClickableAt(zoomLevel: Float): Boolean {
        return zoomLevel > zoomLevelClickableThreshold
    }
}

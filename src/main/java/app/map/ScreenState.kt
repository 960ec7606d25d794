package app.map

import poi.marker.PoiMarkerSpec

internal sealed class ScreenState {

    data class Content(
        val poiMarkerSpecs: List<PoiMarkerSpec>,
        val selectedPOI: PoiMarkerSpec?
    ): ScreenState()

    /**
     * Initial holds no markers; Content carries the list and an optional selected marker.
     */
    data object Initial : ScreenState()

}

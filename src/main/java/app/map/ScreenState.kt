package app.map

import poi.marker.PoiMarkerSpec

sealed class ScreenState {

    data class ContentState(
        val poiMarkerSpecs: List<PoiMarkerSpec>,
        val selectedPOI: PoiMarkerSpec?
    ): ScreenState()

    /**
     * InitialState holds no markers; ContentState carries the list and an optional selected marker.
     */
    data object InitialState : ScreenState()

}

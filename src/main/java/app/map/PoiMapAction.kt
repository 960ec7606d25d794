/*
 * Lists the actions of the POI map store. SelectPOI and UpdateMapVisualState feed the epics, which
 * answer with SelectPOIMarker and PoiLoadResult. The reducer folds those and ClearSelection into
 * screen state.
 */
package app.map

import app.map4.MapVisualState
import app.mapmodels.Poi
import poi.marker.PoiMarkerSpec

sealed class PoiMapAction {
    data class UpdateMapVisualState internal constructor(val map: MapVisualState?) : PoiMapAction()

    data class SelectPOI internal constructor(val poi: Poi) : PoiMapAction()

    data class SelectPOIMarker internal constructor(val selectedPOIMarkerSpec: PoiMarkerSpec) : PoiMapAction()

    data object ClearSelection : PoiMapAction()

    sealed class PoiLoadResult : PoiMapAction(){
        data class POIsLoaded internal constructor(val poiMarkerSpecs: List<PoiMarkerSpec>): PoiLoadResult()

        data class ErrorLoadingPOI internal constructor(val throwable: Throwable):PoiLoadResult()
    }

}

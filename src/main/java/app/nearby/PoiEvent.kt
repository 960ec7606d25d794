/*
 * Events about a point of interest: starting from a Poi, a take-me-there request, and results of
 * detail, location, title and distance lookups.
 */
package app.nearby

import app.map4.LatLng2
import app.mapmodels.Poi
import app.mapmodels.PoiDetail

sealed class PoiEvent {
    data class Initialize(val poi: Poi) : PoiEvent()
    data object TakeMeThere : PoiEvent()
    /**
     * A nested sealed subset, so results can be matched apart from Initialize and TakeMeThere.
     */
    sealed class PoiResult : PoiEvent() {
        data class LocationFound(val poiDetails: PoiDetail, val latLng: LatLng2) : PoiResult()
        data class PoiDetailsLoaded(val poiDetails: PoiDetail) : PoiResult()
        data class PoiDetailsFailed(val throwable: Throwable?) : PoiResult()
        data class GeoTitleDetermined(val geoTitle: String?) : PoiResult()
        data class DistanceDetermined(val distance: Float) : PoiResult()
    }
}

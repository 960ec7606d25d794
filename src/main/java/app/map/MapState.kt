package app.map

import app.map4.LatLng2

/**
 * Error's throwable may be null, so handlers must cope without a cause.
 */
internal sealed class MapState {

    data class Error internal constructor(val throwable: Throwable?) : MapState()
    data class MoveMapCameraTo(var position: LatLng2) : MapState()

}

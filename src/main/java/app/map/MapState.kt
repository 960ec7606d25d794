package app.map

import app.map4.LatLng2

/**
 * ErrorState's throwable may be null, so handlers must cope without a cause.
 */
sealed class MapState {

    data class ErrorState internal constructor(val throwable: Throwable?) : MapState()
    data class MoveMapCameraState(var position: LatLng2) : MapState()

}

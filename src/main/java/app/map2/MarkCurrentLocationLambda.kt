/*
 * Places a fresh animated current-location marker on the map in place of the previous one, and
 * logs each step that fails.
 */
package app.map2

import com.google.android.gms.maps.model.LatLng

internal suspend fun MapController.markCurrentLocation() {
    val location = resumeGetCurrentLocation()
    if (location == null) {
        logger.trace { messageLocationFailed() }
        return
    }
    // The old marker is removed before the view and map are checked, so a missing view or map
    // leaves no marker shown.
    tripPolylines?.remove()
    view?.let { view ->
        getGoogleMap()?.let { map ->
            val marker = AnimatedMarker.create(
                view.context,
                map,
                location.run { LatLng(latitude, longitude) },
                bearingProvider.isReady(),
            )
            if (marker == null) {
                logger.trace { messageAddFailed() }
            } else {
                logger.debug { messageAdded() }
                // Stored so that later location and zoom updates animate this marker.
                tripPolylines = marker
            }
        }
    }
}

private fun messageAddFailed() = "Failed to add MyLocationMarker to the provided map"

private fun messageAdded() = "Added MyLocationMarker to the provided map"

private fun messageLocationFailed() = "Failed to obtain the current location"

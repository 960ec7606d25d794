/*
 * GoogleMap extensions that move the camera to a point, keeping the current bearing and either the
 * current zoom or a default one. moveCameraToPoint converts LatLng2 and delegates to moveCamera.
 * moveCamera skips positions equal to the current one, jumps when the duration is zero or
 * negative, and animates otherwise.
 */
package app.maps

import app.map4.LatLng2
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import mu.KotlinLogging

private val logger = KotlinLogging.logger { defaultLogger() }

private fun defaultLogger() = Unit

fun GoogleMap.moveCamera(
    latLng: LatLng,
    resetZoom: Boolean,
    defaultZoomLevel: Float = 17.5f,
    cameraMoveAnimationDurationMs: Int = 150
) {
    // Tilt is not copied from the current position, so the builder's default tilt applies.
    // Example: resetZoom=false at zoom 12 keeps 12, while resetZoom=true gives 17.5 with the
    // default argument.
    val newCameraPosition =
        CameraPosition
            .builder()
            .target(latLng)
            .bearing(cameraPosition.bearing)
            .let { newCameraPositionBuilder ->
                // Avoid resetting zoom if not needed
                if (resetZoom) {
                    newCameraPositionBuilder.zoom(defaultZoomLevel).build()
                } else {
                    newCameraPositionBuilder.zoom(cameraPosition.zoom).build()
                }
            }

    if (cameraPosition != newCameraPosition) {
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(newCameraPosition)
        if (cameraMoveAnimationDurationMs <= 0) {
            // Member functions take precedence over extensions, so this calls GoogleMap's own
            // moveCamera(CameraUpdate) rather than this extension recursively.
            moveCamera(cameraUpdate)
        } else {
            animateCamera(cameraUpdate, cameraMoveAnimationDurationMs, null)
        }
    }
}

fun GoogleMap.moveCameraToPoint(
    latLng: LatLng2,
    resetZoom: Boolean,
    defaultZoomLevel: Float = 17.5f,
    cameraMoveAnimationDurationMs: Int = 150
) {
    moveCamera(latLng.toLatLng(), resetZoom, defaultZoomLevel,
        cameraMoveAnimationDurationMs)
}

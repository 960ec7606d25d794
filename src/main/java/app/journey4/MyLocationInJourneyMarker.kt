/*
 * Shows a flat, centre-anchored direction marker on a GoogleMap. The marker starts hidden and
 * becomes visible once a coroutine has built and set its icon; enable and disable swap the icon
 * style through that same path. Moves and rotations go through 150ms animators, and marker calls
 * are skipped when addMarker returned null.
 */
package app.journey4

import android.view.ContextThemeWrapper
import app.map2.MoveAnimation
import app.map2.RotationAnimation
import app.map5.removeQuietly
import app.model.Coordinate
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MyLocationInJourneyMarker(
    index: Float,
    coordinate: Coordinate,
    orientation: Float,
    context: ContextThemeWrapper,
    googleMap: GoogleMap,
    private val coroutineScope: CoroutineScope
) {
    private val context: ContextThemeWrapper
    /**
     * Null when addMarker failed; methods then only handle the icon job.
     */
    private val marker: Marker?
    private var iconJob: Job?
    private val positionAnimator = MoveAnimation.Animated(animationDurationInMillis = 150)
    private val rotationAnimator = RotationAnimation.Animated(animationDurationInMillis = 150)
    var isEnabled: Boolean
        private set

    init {
        val position = LatLng(coordinate.latitude, coordinate.longitude)
        // Hidden until the icon job sets the icon, so no default pin shows.
        val options = MarkerOptions()
            .rotation(orientation)
            .flat(true)
            .zIndex(index)
            .anchor(0.5f, 0.5f)
            .visible(false)
            .position(position)
        marker = googleMap.addMarker(options)
        if (marker != null) {
            logger.debug { "marker initialized" }
        } else {
            logger.warn { "marker not initialized" }
        }

        this.context = context
        // Runs after marker is assigned, because the launched job reads marker.
        iconJob = launchSetIconJob(context)
        isEnabled = true
    }

    fun disable() {
        // Cancel before relaunching so an earlier job that has not run yet cannot apply the old
        // style afterwards.
        iconJob?.cancel()
        isEnabled = false
        iconJob = launchSetIconJob(context, false)
    }

    fun enable() {
        iconJob?.cancel()
        isEnabled = true
        iconJob = launchSetIconJob(context)
    }

    fun remove() {
        iconJob?.cancel()
        marker?.removeQuietly()
    }

    /**
     * Builds the direction bitmap with innerCircleSize 22 on coroutineScope, then sets it and
     * makes the marker visible.
     */
    private fun launchSetIconJob(context: ContextThemeWrapper, enabled: Boolean = true): Job {
        return coroutineScope.launch {
            val icon = BitmapDescriptorFactory.fromBitmap(
                MarkerIcons.createDirectionBitmap(context, 22f, enabledStyle = enabled)
            )
            logger.debug { "setting marker icon" }
            marker?.setIcon(icon)
            marker?.isVisible = true
        }
    }

    fun setPosition(latLng: LatLng) {
        marker?.let {
            positionAnimator.animate(it, latLng)
        }
    }

    fun setRotation(rotation: Float) {
        marker?.let {
            rotationAnimator.animate(it, rotation)
        }
    }

    companion object {
        const val DEFAULT_SIZE = 8
    }
}

/*
 * Turns camera updates from a GoogleMap into a stream of map visual states and drops updates too
 * small to matter. onCameraUpdate builds a state from the zoom, visible bounds and bearing. It
 * passes that state and the last accepted state through reduceState, stores the result, and
 * publishes it only when it passed the filter. A null map clears the stored state and publishes
 * None, so the first update from the next map is always emitted.
 */
package app.map5

import app.map4.GeoMath
import app.map4.MapVisualState
import app.maps.toMapBounds
import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import com.gojuno.koptional.Some
import com.google.android.gms.maps.GoogleMap
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

/**
 * Tracks, filters, and emits the live [MapVisualState] of the map.
 *
 * Notice that states with no zoom level or camera position differences don't propagate.
 *
 * Note also that some produced states have `isValid=false`.
 */
 class MapVisualStateTracker(latLngCalculator: GeoMath) {
  /**
   * A PublishRelay holds no current value, so subscribers only see states published after they
   * subscribe.
   */
  private val visualStateRelay: PublishRelay<Optional<MapVisualState>> =
    PublishRelay.create()

  val visualStateStream: Observable<Optional<MapVisualState>> = visualStateRelay

  private var lastState: FilteredMapInteraction? = null

  private val latLngCalculator = latLngCalculator

  fun onCameraUpdate(map: GoogleMap?) {
    map?.let {
      val zoomLevel = it.cameraPosition.zoom
      val latLngBounds =
        it.projection.visibleRegion.latLngBounds.toMapBounds()
      val bearing = it.cameraPosition.bearing
      val visualState =
        MapVisualState(
          zoomLevel,
          latLngBounds,
          bearing
        )
      val previousState = lastState
      val newState = reduceState(previousState, visualState)
      lastState = newState

      if (newState.isValid && newState.mapVisualState != previousState?.mapVisualState) {
        visualStateRelay.accept(Some(newState.mapVisualState))
      }
    } ?: run {
      lastState = null
      visualStateRelay.accept(None)
    }
  }

  internal fun reduceState(
    lastState: FilteredMapInteraction?,
    camera: MapVisualState
  ): FilteredMapInteraction {
    if (lastState == null) {
      return FilteredMapInteraction(
        camera,
        true
      )
    }

    val centerDiff = latLngCalculator.distanceBetweenBounds(
      lastState.mapVisualState.latLngBounds,
      camera.latLngBounds
    )
    val isChangeBigEnough = centerDiff > 10
    val zoomLevelChange = lastState.mapVisualState.zoomLevel - camera.zoomLevel
    // A zoom change counts only when it is beyond MIN_ZOOM_LEVEL_CHANGE in either direction. A
    // change of exactly 0.14 does not count.
    val isZoomLevelChangeBigEnough =
      zoomLevelChange > MIN_ZOOM_LEVEL_CHANGE || zoomLevelChange < -MIN_ZOOM_LEVEL_CHANGE
    // Any difference in bearing lets the state through, with no threshold.
    val hasBearingChanged = lastState.mapVisualState.bearing != camera.bearing
    logger.debug {
      describeScan(centerDiff, zoomLevelChange, camera, isZoomLevelChangeBigEnough, isChangeBigEnough, hasBearingChanged)
    }
    return if (!(isChangeBigEnough || isZoomLevelChangeBigEnough || hasBearingChanged)) {
      // This keeps the previously accepted state, so small moves are measured against it and add
      // up. For example, with distance and bearing unchanged and an accepted zoom of 10.0, an
      // update to 10.1 is dropped (change 0.1), but a later 10.2 passes (change 0.2).
      lastState.copy(isValid = false)
    } else {
      lastState.copy(
        mapVisualState = camera,
        isValid = true
      )
    }
  }

  private fun describeScan(
    centerDiff: Float,
    zoomLevelChange: Float,
    camera: MapVisualState,
    isZoomLevelChangeBigEnough: Boolean,
    isChangeBigEnough: Boolean,
    hasBearingChanged: Boolean
  ): String {
    return "MapVisualStateStream scan found"+
      " distanceBetweenPoints=$centerDiff" +
      ", zoomLevelChange=$zoomLevelChange" +
      ", zoomLevel=${camera.zoomLevel}" +
      ", isZoomLevelChangeBigEnough=$isZoomLevelChangeBigEnough" +
      ", isChangeBigEnough=$isChangeBigEnough" +
      ", hasBearingChanged=$hasBearingChanged"
  }

  /**
   * When isValid is false, mapVisualState still holds the last accepted state, not the rejected
   * camera.
   */
  internal data class FilteredMapInteraction(
    val mapVisualState: MapVisualState,
    val isValid: Boolean
  )

  /**
   * Min zoom level value a user must make to allow a MapVisualState to propagate.
   *
   * Zoom level is by tile, so be sensitive to partial zooms.
   */
  companion object {
    const val MIN_ZOOM_LEVEL_CHANGE = 0.14f
  }
}

/*
 * Wraps a map Marker and forwards position and rotation updates to per-variant animation
 * strategies. AnimatedMarkerFactory.create picks RotatingMarker when rotation is supported and
 * FlatMarker otherwise. Both build their marker through addMarkerAt as a flat icon anchored at its
 * centre. Each factory returns null when the map gives back no marker, so callers must handle a
 * missing result. After creation, callers drive the marker with animateTo and animateRotation and
 * take it off the map with remove.
 */
package app.map2

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.DrawableRes
import app.map5.createIconDescriptor
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import markers.DrawableIds

/**
 * This class is responsible for encapsulating the animation logic (move & rotation)
 */
sealed class AnimatedMarker(
  protected val marker: Marker
) {
  /**
   * Each subclass supplies its own strategy, and the public methods only forward the wrapped
   * marker to it.
   */
  internal abstract val moveAnimation: MoveAnimation
  internal abstract val rotationAnimation: RotationAnimation

  fun remove() {
    marker.remove()
  }

  fun animateTo(latLng: LatLng) {
    moveAnimation.animate(marker, latLng)
  }

  fun animateRotation(rotation: Float) {
    rotationAnimation.animate(marker, rotation)
  }

  class RotatingMarker(
    marker: Marker
  ) : AnimatedMarker(marker) {
    /**
     * Moves and turns both take 150 ms.
     */
    override val moveAnimation: MoveAnimation = MoveAnimation.Animated(150)
    override val rotationAnimation: RotationAnimation = RotationAnimation.Animated(150)

    companion object RotatingMarkerFactory {
      fun create(
        context: Context,
        googleMap: GoogleMap,
        initialPosition: LatLng
      ): AnimatedMarker? {
        val iconId = DrawableIds.rotatingMarkerIcon
        val m: Marker? = AnimatedMarker.addMarkerAt(
          context = context,
          iconId = iconId,
          initialPosition = initialPosition,
          map = googleMap
        )
        // A null marker from addMarkerAt becomes a null result instead of a wrapper.
        return m?.let { RotatingMarker(marker = it) }
      }
    }
  }

  class FlatMarker(
    marker: Marker
  ) : AnimatedMarker(marker) {
    override val moveAnimation: MoveAnimation = MoveAnimation.Animated(150)
    /**
     * With NoRotation, animateRotation calls on this variant change nothing.
     */
    override val rotationAnimation: RotationAnimation = RotationAnimation.NoRotation

    companion object FlatMarkerFactory {
      fun create(
        context: Context,
        googleMap: GoogleMap,
        initialPosition: LatLng
      ): AnimatedMarker? {
        val iconId = DrawableIds.flatMarkerIcon
        val m = AnimatedMarker.addMarkerAt(
          context = context,
          iconId = iconId,
          initialPosition = initialPosition,
          map = googleMap
        )
        return m?.let { FlatMarker(marker = it) }
      }
    }
  }

  companion object AnimatedMarkerFactory {

    fun create(
      context: Context,
      googleMap: GoogleMap,
      initialPosition: LatLng,
      supportsRotation: Boolean
    ): AnimatedMarker? {
      return if (supportsRotation) {
        RotatingMarker.create(
          context = context,
          googleMap = googleMap,
          initialPosition = initialPosition
        )
      } else {
        FlatMarker.create(
          context = context,
          googleMap = googleMap,
          initialPosition = initialPosition
        )
      }
    }

    @SuppressLint("CheckResult")
    private fun addMarkerAt(
      context: Context,
      @DrawableRes iconId: Int,
      initialPosition: LatLng,
      map: GoogleMap
    ): Marker? {
      // The icon is built from the drawable id passed in, with 80f as the size argument to
      // createIconDescriptor.
      val icon = createIconDescriptor(context, iconId, 80f)
      // The centre anchor keeps the icon centred on the position and makes rotation turn about
      // that point. Flat markers lie on the map surface and turn with the map's bearing.
      val options = MarkerOptions()
        .icon(icon)
        .position(initialPosition)
        .anchor(0.5f, 0.5f)
        .flat(true)

      // GoogleMap.addMarker is treated as nullable here, and both factories pass that null
      // through.
      return map.addMarker(options)
    }
  }
}

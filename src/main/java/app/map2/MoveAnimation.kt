/*
 * Strategy for moving a marker to a new position. Animated delegates to animatePosition with a
 * fixed duration in milliseconds.
 */
package app.map2

import app.map5.animatePosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

sealed class MoveAnimation {
  abstract fun animate(marker: Marker, position: LatLng)

  data class Animated(val animationDurationInMillis: Long) : MoveAnimation() {
    override fun animate(marker: Marker, position: LatLng) {
      marker.animatePosition(position, animationDurationInMillis)
    }
  }
}

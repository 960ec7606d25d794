/*
 * Strategy for rotating a marker. NoRotation ignores the request. Animated animates the marker's
 * rotation property linearly from its current value to the target. It turns the shorter way round,
 * so the end value may fall outside 0 to 360.
 */
package app.map2

import android.animation.ObjectAnimator
import android.view.animation.LinearInterpolator
import com.google.android.gms.maps.model.Marker

sealed class RotationAnimation {
  abstract fun animate(marker: Marker, toRotation: Float)

  object NoRotation : RotationAnimation() {
    override fun animate(marker: Marker, toRotation: Float) {
      // no rotation
    }
  }

  data class Animated(val animationDurationInMillis: Long) : RotationAnimation() {
    override fun animate(marker: Marker, toRotation: Float) {
      val startRotation = marker.rotation

      // The "rotation" property name makes ObjectAnimator call the marker's rotation setter on
      // each frame.
      ObjectAnimator
        .ofFloat(
          marker,
          "rotation",
          startRotation,
          startRotation + getShortestRotationDelta(startRotation, toRotation)
        )
        .apply {
          duration = animationDurationInMillis
          interpolator = LinearInterpolator()
        }
        .start()
    }

    // Snap over 180 if needed - to make the motion the most natural
    fun getShortestRotationDelta(fromRotation: Float, toRotation: Float): Float {
      // Worked example: from 350 to 10 gives (10 - 350 + 360) % 360 = 20, a 20-degree turn. From
      // 10 to 350 gives 700 % 360 = 340, which is over 180, so the result is -20.
      val deltaRotation = (toRotation - fromRotation + 360) % 360
      return if (deltaRotation > 180) {
        deltaRotation - 360
      } else {
        deltaRotation
      }
    }
  }
}

package app.di.session

import android.graphics.Bitmap
import util.Pair2

/**
 * Keeps a bitmap together with the scale and center it is shown at.
 */
data class ScaleImageWrapper(
  val bitmap: Bitmap,
  val scale: Float,
  val centerPoint: Pair2<Float, Float>,
)

/*
 * Bundles a bitmap with a scale value and a center point pair.
 */
package app.di.session

import android.graphics.Bitmap

data class ScaleImageWrapper(
  val bitmap: Bitmap,
  val scale: Float,
  val centerPoint: Pair<Float, Float>,
)

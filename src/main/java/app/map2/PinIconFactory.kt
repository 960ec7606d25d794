/*
 * Builds the pin marker icon. It takes the pin drawable, tints it with the theme colour for
 * StatusColors.pinTint, draws it into a bitmap at its intrinsic size, and wraps that bitmap as a
 * BitmapDescriptor.
 */
package app.map2

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import androidx.core.graphics.drawable.DrawableCompat
import app.ext.getAttrColor
import app.res4.StatusColors
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import pinicons.PinDrawables

fun createPinIcon(context: Context): BitmapDescriptor {
  @Suppress("FoundNullableType") // always successfully loads the drawable passed as in
  val drawable = ContextCompat.getDrawable(context, PinDrawables.pinIcon)!!

  // mutate() gives this drawable its own state, so the tint does not change other drawables loaded
  // from the same resource.
  val vectorDrawable = DrawableCompat.wrap(drawable).mutate()
  DrawableCompat.setTint(vectorDrawable, context.getAttrColor(StatusColors.pinTint))
  // SRC_IN keeps the drawable's alpha and replaces its colours with the tint.
  DrawableCompat.setTintMode(vectorDrawable, PorterDuff.Mode.SRC_IN)

  val bitmap = Bitmap.createBitmap(
    vectorDrawable.intrinsicWidth,
    vectorDrawable.intrinsicHeight,
    Bitmap.Config.ARGB_8888
  )

  val canvas = Canvas()
  canvas.setBitmap(bitmap)
  // Without bounds a drawable has an empty rect and draws nothing.
  vectorDrawable.setBounds(0, 0, vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight)
  vectorDrawable.draw(canvas)

  return BitmapDescriptorFactory.fromBitmap(bitmap)
}

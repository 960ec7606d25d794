package app.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap as toSizedBitmap

/** The canvas' middle point. */
val Canvas.center: PointF get() = PointF(width / 2f, height / 2f)

/** Draws the drawable into a new bitmap the size of [bounds]. */
fun Drawable.toBitmap(bounds: Rect): Bitmap = toSizedBitmap(bounds.width(), bounds.height())

/** Draws the drawable into a new square bitmap of [sideLength]. */
fun Drawable.toBitmap(sideLength: Int): Bitmap = toSizedBitmap(sideLength, sideLength)

/** A new bitmap the size of [base] with [base] drawn first and [top] centred over it. */
fun mergeBitmaps(top: Bitmap, base: Bitmap): Bitmap {
    val result = Bitmap.createBitmap(base.width, base.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(result)
    canvas.drawBitmap(base, 0f, 0f, null)
    canvas.drawBitmap(top, (base.width - top.width) / 2f, (base.height - top.height) / 2f, null)
    return result
}

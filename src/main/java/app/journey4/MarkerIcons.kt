/*
 * Draws map marker icons as bitmaps: a shadowed white disc with a coloured inner circle, or that
 * circle merged with a white direction arrow. createDirectionBitmap builds on createCircleBitmap
 * and recycles the intermediate bitmaps, so callers get one merged image.
 */
package app.journey4

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import app.ext.dpToPx
import app.ext.resolveColor
import app.icons.Drawables
import app.image.center
import app.image.mergeBitmaps
import app.image.toBitmap
import app.res4.StatusColors

class MarkerIcons {
    companion object {
        fun createCircleBitmap(context: ContextThemeWrapper, innerCircleSize: Float, enabledStyle: Boolean): Bitmap {

            val innerCircleSizeInPx = context.resources.dpToPx(innerCircleSize)

            val strokeFillColor = if (enabledStyle) {
                context.resolveColor(StatusColors.enabledMarkerColor)
            } else {
                // Disabled style: black at alpha 200 of 255, mostly opaque.
                ColorUtils.setAlphaComponent(Color.BLACK, 200)
            }

            // Bitmap side is the inner diameter plus 6dp of white ring and 4dp of margin; e.g. if
            // dpToPx doubles values, 22dp gives a 44 + 12 = 56px ring and a 64px bitmap.
            val strokeSize = innerCircleSizeInPx + context.resources.dpToPx(6f).toInt()
            val size = (strokeSize + context.resources.dpToPx(4f).toInt()).toInt()

            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)

            val canvas = Canvas(bitmap)
            val center = canvas.center

            Paint().apply {
                style = Paint.Style.FILL
                color = Color.WHITE
                // The 4px shadow spreads into the margin left around the ring by the extra 4dp in
                // size.
                setShadowLayer(4f, 0f, 0f, Color.BLACK)
                canvas.drawCircle(center.x, center.y, strokeSize / 2f, this)
            }
            Paint().apply {
                style = Paint.Style.FILL
                color = strokeFillColor
                canvas.drawCircle(center.x, center.y, innerCircleSizeInPx / 2f, this)
            }
            return bitmap
        }

        fun createDirectionBitmap(
            context: ContextThemeWrapper,
            innerCircleSize: Float,
            rotate180Degrees: Boolean = false,
            enabledStyle: Boolean
        ): Bitmap {
            val circle = createCircleBitmap(context, innerCircleSize, enabledStyle)
            val directionDrawable = if (rotate180Degrees) {
                // mutate keeps the white tint from altering the drawable's shared state; !! throws
                // if getDrawable returns null.
                ContextCompat.getDrawable(
                    context,
                    Drawables.DIRECTION_180
                )!!.mutate()
            } else {
                ContextCompat.getDrawable(
                    context,
                    Drawables.DIRECTION
                )!!.mutate()
            }
            directionDrawable.setTint(Color.WHITE)

            // The arrow is 8dp narrower than the inner circle, e.g. 44 - 16 = 28px when dpToPx
            // doubles values, so it sits inside the coloured disc.
            val arrowSizeInPx =
                context.resources.dpToPx(innerCircleSize) - context.resources.dpToPx(8f)

            val directionBitmap = directionDrawable.toBitmap(
                arrowSizeInPx.toInt()
            )

            // Both sources are recycled after merging, so mergeBitmaps must return a separate
            // bitmap for the image to stay usable.
            val image = mergeBitmaps(directionBitmap, circle)
            circle.recycle()
            directionBitmap.recycle()
            return image
        }
    }
}

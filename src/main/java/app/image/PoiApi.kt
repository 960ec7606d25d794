/*
 * Picasso crops the bitmap to a centred circle in two steps: it cuts a centred square whose side
 * is the shorter edge, then paints that square through a clamped shader as a filled circle on a
 * new bitmap.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * Picasso transformation that crops the image to a centred circle (ImageView.loadCircleImage): the
 * diameter is the shorter side of the source.
 */
class PoiApi : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val size = minOf(source.width, source.height)
        // For a 300x200 source, size is 200 and the square starts at x=50, y=0.
        val squared = Bitmap.createBitmap(source, (source.width - size) / 2, (source.height - size) / 2, size, size)
        // createBitmap may return the source itself when the square covers all of it, so the
        // source is recycled only when a separate copy was made.
        if (squared != source) {
            source.recycle()
        }
        val result = Bitmap.createBitmap(size, size, squared.config ?: Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val radius = size / 2f
        Canvas(result).drawCircle(radius, radius, radius, paint)
        squared.recycle()
        return result
    }

    override fun key(): String = "circle"
}

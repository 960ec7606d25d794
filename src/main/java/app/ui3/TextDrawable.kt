/*
 * Draws one string in bold, anti-aliased fill, centered in a fixed width and height that it
 * reports as its intrinsic size. The init block measures the text once and stores the draw
 * position. draw always uses that position and ignores the drawable's bounds. Alpha and color
 * filter changes go to the shared paint.
 */
package app.ui3

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

class TextDrawable(
    private val text: String,
    private val width: Int,
    private val height: Int,
    private val textColor: Int,
    textSize: Float
) : Drawable() {
    /**
     * Color, size, bold and style must all be set before getTextBounds, because the measured size
     * depends on them.
     */
    private val paint: Paint = Paint()
    private val textX: Float
    private val textY: Float
    override fun draw(canvas: Canvas) {
        canvas.drawText(text, textX, textY, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.setColorFilter(colorFilter)
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun getIntrinsicWidth(): Int {
        return width
    }

    override fun getIntrinsicHeight(): Int {
        return height
    }

    init {
        paint.color = textColor
        paint.textSize = textSize
        paint.isAntiAlias = true
        paint.isFakeBoldText = true
        paint.style = Paint.Style.FILL

        val textBounds = Rect()
        paint.getTextBounds(text, 0, text.length, textBounds)
        val textHeight = textBounds.height()
        val textWidth = textBounds.width()

        // Integer centering, converted to float afterwards.
        textX = (width / 2 - textWidth / 2).toFloat()
        // drawText takes y as the baseline, so half the text height is added: a height of 48 and a
        // text height of 17 give 24 + 8 = 32.
        textY = (height / 2 + textHeight / 2).toFloat()
    }
}

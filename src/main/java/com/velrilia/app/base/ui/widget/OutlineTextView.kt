/*
 * Draws each laid-out line of text twice: first with a stroke paint for the outline, then with a
 * fill paint on top. Lines are placed from the view's gravity and padding. The outline color and
 * width come from styled attributes with fallbacks and are read once, at construction.
 */
package com.velrilia.app.base.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.res.ColorIds
import app.res.StyleableIds

internal class OutlineTextView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    // Assigned in init after the attributes are read. fillPaint is declared below the init block,
    // so it is set up after it.
    private val strokePaint: Paint

    init {
        val arr = context.theme.obtainStyledAttributes(attrs, StyleableIds.outlineTextView, 0, 0)
        val color =
            arr.getColor(
                StyleableIds.outlineTextViewOutlineColor,
                ContextCompat.getColor(context, ColorIds.fallbackOutlineTextColor),
            )
        // The width falls back to 8 when the attribute is absent.
        val strokeWidth = arr.getFloat(StyleableIds.outlineTextViewOutlineWidth, 8f)
        // Releases the typed array after its values have been copied out.
        arr.recycle()

        strokePaint = Paint()
        strokePaint.apply {
            style = Paint.Style.STROKE
            this.strokeWidth = strokeWidth
            this.color = color
            isAntiAlias = true
        }
    }

    private val fillPaint: Paint =
        Paint().apply {
            style = Paint.Style.FILL
            // The fill color is taken once, from the text color at construction time.
            this.color = currentTextColor
            isAntiAlias = true
        }

    // super.onDraw is not called, so the two passes below are the only text drawn. Both paints
    // copy the size and typeface on every draw to follow changes to the view.
    override fun onDraw(canvas: Canvas) {
        strokePaint.apply {
            textSize = this@OutlineTextView.textSize
            typeface = this@OutlineTextView.typeface
        }

        fillPaint.apply {
            textSize = this@OutlineTextView.textSize
            typeface = this@OutlineTextView.typeface
        }

        val layout = layout
        // Horizontal gravity is resolved to an absolute LEFT or RIGHT so that start and end follow
        // the layout direction. Vertical gravity needs no resolving.
        val absoluteTextAlignment = Gravity.getAbsoluteGravity(gravity, layoutDirection)
        val horizontalGravity = absoluteTextAlignment and Gravity.HORIZONTAL_GRAVITY_MASK
        val verticalGravity = gravity and Gravity.VERTICAL_GRAVITY_MASK

        val verticalOffset =
            when (verticalGravity) {
                // Example: a 100 px view with a 60 px layout shifts every line down by 20 px.
                Gravity.CENTER_VERTICAL -> (height - layout.height) / 2f
                Gravity.BOTTOM -> (height - layout.height).toFloat()
                Gravity.TOP -> paddingTop.toFloat()
                else -> paddingTop.toFloat()
            }

        for (i in 0 until layout.lineCount) {
            // Baselines are measured from the layout's top, so the vertical offset is added to
            // each one.
            val baseline = layout.getLineBaseline(i).toFloat()

            val lineStart = layout.getLineStart(i)
            val lineEnd = layout.getLineEnd(i)
            val line = text.subSequence(lineStart, lineEnd).toString()

            // Measured with the view's own paint. Centered example: a width of 200 and a line
            // width of 120 give an offset of 40.
            val lineWidth = paint.measureText(line)

            val horizontalOffset =
                when (horizontalGravity) {
                    Gravity.CENTER_HORIZONTAL -> (width - lineWidth) / 2f
                    Gravity.LEFT -> paddingLeft.toFloat()
                    Gravity.RIGHT -> width - lineWidth - paddingRight.toFloat()
                    else -> paddingLeft.toFloat()
                }

            // Draw outline
            canvas.drawText(line, horizontalOffset, baseline + verticalOffset, strokePaint)

            // Draw text
            canvas.drawText(line, horizontalOffset, baseline + verticalOffset, fillPaint)
        }
    }
}

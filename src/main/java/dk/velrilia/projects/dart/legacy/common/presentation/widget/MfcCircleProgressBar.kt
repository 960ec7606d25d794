/*
 * Draws a circular progress ring sized to the height it measures. It shows a background circle and
 * a progress arc starting at the bottom, with a small mark in the ring at the bottom. Inside it
 * shows either a title and subtitle split by a thin bar or, once completed, a two-stroke tick.
 * onMeasure picks the circle size and calls updateLayout, which precomputes the rects, text sizes
 * and tick points that onDraw later only reads. The lateinit paints, rects and strings read there
 * must be assigned before the first measure, since reading an unassigned one throws.
 */
package dk.velrilia.projects.dart.legacy.common.presentation.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import androidx.annotation.Keep
import app.ext.dpToPx
import kotlin.math.sqrt

/**
 * Simple circle progressbar
 */
class MfcCircleProgressBar(context: Context) : View(context) {
    /**
     * Fallback size passed to getDefaultSize in onMeasure; at 0 an UNSPECIFIED dimension measures
     * as 0.
     */
    private var defaultSize = 0F
    var progressColor = 0
        set(value) {
            field = value
            if (progressPaint != null) {
                progressPaint.color = value
            }
            invalidate()
            requestLayout()
        }
    /**
     * Reads back the ring color, which is kept in backgroundColorValue because setBackgroundColor
     * below does not call the View implementation.
     */
    val backgroundColor: Int
        get() = backgroundColorValue
    var backgroundWidth = 0F
        set(value) {
            field = value
            backgroundPaint.strokeWidth = value
            requestLayout()
            invalidate()
        }
    var progressWidth = 0F
        set(value) {
            field = value
            progressPaint.strokeWidth = value
            requestLayout()
            invalidate()
        }
    /**
     * Bounds of the ring, inset by half the stroke width so the stroke stays inside the measured
     * square.
     */
    lateinit var progressRect: RectF
    lateinit var backgroundPaint: Paint
    lateinit var progressPaint: Paint
    lateinit var underlinePaint: Paint
    lateinit var subtitleBoxPaint: Paint
    lateinit var underlineRect: RectF
    lateinit var subtitleRect: RectF
    lateinit var title: String
    lateinit var titlePaint: Paint
    lateinit var subtitle: String
    lateinit var subtitlePaint: Paint
    /**
     * Text baselines computed by updateLayout for drawText; they only change on the next layout
     * pass.
     */
    var titleX = 0F
    var titleY = 0F
    var subtitleX = 0F
    var subtitleY = 0F

    val tickWitdh: Float
        get() = tickPaint.strokeWidth
    /**
     * Segment endpoints for drawLines, filled only by the completed branch of updateLayout; while
     * null, onDraw draws no tick.
     */
    var tickPoints: FloatArray? = null
    lateinit var tickPaint: Paint

    /**
     * Are we completed?
     */
    var completed = false

    private var backgroundColorValue = 0

    /**
     * Progress representation
     */
    var state: RotationDirection? = null
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    /**
     * Current progress
     */
    var progressPercentage = 0F
        @Keep
        set(progress) {
            field = if (progress <= 100F) progress else 100F
            invalidate()
        }


    /**
     * Colors only the ring's background paint; the View implementation is not called, so the
     * view's own background is left as is.
     */
    override fun setBackgroundColor(color: Int) {
        backgroundColorValue = color
        backgroundPaint.color = color

        invalidate()
        requestLayout()
    }

    fun setTickWidth(width: Float) {
        tickPaint.strokeWidth = width
    }

    /**
     * Computes geometry for a circle of diameter drawingSize, centred horizontally in a
     * totalCanvasSize-wide view and aligned to its top. For a 400 by 300 view the ring width is
     * 300 × 0.115 = 34.5 and progressRect is (67.25, 17.25, 332.75, 282.75). The inner diameter is
     * 300 − 69 = 231, and the square inscribed in it has side 231 / √2 ≈ 163.3, which bounds the
     * text width.
     */
    fun updateLayout(totalCanvasSize: Float, drawingSize: Float) {
        val drawingDiameter = drawingSize
        val cx = totalCanvasSize / 2F
        val cy = drawingSize / 2F
        val left = cx - drawingDiameter / 2F
        val right = cx + drawingDiameter / 2F
        backgroundWidth = drawingSize * 0.115F
        progressWidth = backgroundWidth
        val subtitleSize = drawingSize - backgroundWidth * 2F
        val sqrt2 = sqrt(2.0)
        val squareSize = subtitleSize / sqrt2
        // A dpToPx(2F)-wide mark running right from the centre line, covering the ring band at the
        // bottom where the arc starts.
        underlineRect.set(cx, drawingSize - backgroundWidth, cx + dpToPx(context.resources, 2F), drawingSize)
        progressRect.set(left + progressWidth / 2F, 0F + progressWidth / 2F, right - progressWidth / 2F, drawingSize - progressWidth / 2F)

        if (!completed) {
            // Thin bar whose top is subtitleSize / 2 + backgroundWidth, which equals drawingSize /
            // 2 (150 in the example), so it sits at the circle's vertical centre with the title
            // above and the subtitle below.
            subtitleRect.set(cx - (squareSize / 2).toFloat(), subtitleSize / 2F + backgroundWidth, cx + (squareSize / 2).toFloat(), subtitleSize / 2F + backgroundWidth + dpToPx(context.resources, 2F))
            // The starting size is half the inscribed square minus the bar height, about 81.7
            // minus the bar in the example.
            val textSize = squareSize.toFloat() / 2F - (subtitleRect.bottom - subtitleRect.top)
            titlePaint.textSize = textSize
            subtitlePaint.textSize = textSize
            // Both loops step down by 10 until the text is no wider than the square or the size is
            // 10 or less, so the size may end below 10: 11.7 becomes 1.7.
            while (squareSize > 0.0 && titlePaint.measureText(title) > squareSize && titlePaint.textSize > MIN_TEXT_SIZE) {
                titlePaint.textSize = titlePaint.textSize - MIN_TEXT_SIZE
            }
            while (squareSize > 0.0 && subtitlePaint.measureText(subtitle) > squareSize && subtitlePaint.textSize > MIN_TEXT_SIZE) {
                subtitlePaint.textSize = subtitlePaint.textSize - MIN_TEXT_SIZE
            }
            // Both texts end at 90% of the smaller fitted size, so 71.7 and 61.7 give 55.53 for
            // both.
            if (titlePaint.textSize > subtitlePaint.textSize) {
                subtitlePaint.textSize *= 0.9F
                titlePaint.textSize = subtitlePaint.textSize
            } else {
                titlePaint.textSize *= 0.9F
                subtitlePaint.textSize = titlePaint.textSize
            }
            titleX = cx - titlePaint.measureText(title) / 2F
            // The title baseline is raised by its descent so descenders end at the bar's top; the
            // subtitle baseline sits one text size below the bar's bottom.
            titleY = subtitleRect.top - titlePaint.descent()
            subtitleX = cx - subtitlePaint.measureText(subtitle) / 2F
            subtitleY = subtitleRect.bottom + subtitlePaint.textSize
        } else {
            // The tick stroke is 1.2 times the ring width, 41.4 in the example. It must be set
            // before the points below, which read it through tickWitdh.
            setTickWidth(progressWidth * 1.2F)
            val tick1 = Pair(left + drawingSize * 0.3F, cy - progressWidth * 0.2F)
            val tick2 = Pair(cx, cy + tickWitdh)
            // Starts the second stroke below and left of tick2 by tickWitdh × √2 / 4 on each axis,
            // about 14.6 px in the example; tick4 lies near the ring's upper right edge.
            val tick3 = Pair(cx - sqrt2.toFloat() * tickWitdh * 0.25F, cy + tickWitdh + sqrt2.toFloat() * tickWitdh * 0.25F)
            val tick4 = Pair(right - backgroundWidth * 0.5F, 0F + progressWidth)
            // Two strokes: tick1 -> tick2 and tick3 -> tick4
            tickPoints = floatArrayOf(
                tick1.c(), tick1.d(), tick2.c(), tick2.d(),
                tick3.c(), tick3.d(), tick4.c(), tick4.d())
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        
        // The background circle is drawn first so the arc paints over it.
        canvas.drawOval(progressRect, backgroundPaint)


        // The sweep is 3.6 degrees per percent from 90°, the bottom in Android's clockwise angle
        // system, so 25 gives 90° clockwise.
        if (state == RotationDirection.CLOCKWISE) {
            val angle = progressPercentage * 360F / 100F
            canvas.drawArc(progressRect, START_ANGLE, angle, false, progressPaint)

        } else {
            // A negative sweep of percent × 3.6 − 360 draws, counterclockwise, the part of the
            // ring a clockwise arc would leave empty: 25 gives −270°, 0 a full ring and 100
            // nothing. A null state lands here too.
            val angle = progressPercentage * 360F / 100F - 360F
            canvas.drawArc(progressRect, START_ANGLE, angle, false, progressPaint)
        }
        canvas.drawRect(underlineRect, underlinePaint)
        // Relies on completed matching its value at the last updateLayout; otherwise the tick is
        // absent or the text positions are stale.
        if (completed) {
            tickPoints?.let {
                canvas.drawLines(it, tickPaint)
            }
        } else {
            canvas.drawRect(subtitleRect, subtitleBoxPaint)
            canvas.drawText(title, titleX, titleY, titlePaint)
            canvas.drawText(subtitle, subtitleX, subtitleY, subtitlePaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST, and defaultSize for
        // UNSPECIFIED.
        val heightSize = android.view.View.getDefaultSize(defaultSize.toInt(), heightMeasureSpec)
        val widthSize = android.view.View.getDefaultSize(defaultSize.toInt(), widthMeasureSpec)
        // Takes the smaller side when both are positive, else the larger one, so width 400 with an
        // unspecified height of 0 yields 400. Height becomes that size while width stays as
        // measured.
        val circularSize = when {
            heightSize > 0 && 0 < widthSize -> minOf(widthSize, heightSize)
            else -> maxOf(widthSize, heightSize)
        }
        setMeasuredDimension(widthSize, circularSize)
        updateLayout(widthSize.toFloat(), circularSize.toFloat())
    }

    /**
     * Rotation direction
     */
    enum class RotationDirection {
        CLOCKWISE,
        COUNTERCLOCKWISE
    }

    companion object {
        /**
         * 90 degrees, 0 is at 3 o´clock
         */
        const val START_ANGLE = 90F
        const val MIN_TEXT_SIZE = 10F
    }


}

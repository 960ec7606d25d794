/*
 * Draws a circular progress ring with a thin marker strip at its bottom. Its middle shows either
 * two stacked value texts split by a short bar, or a check mark once the current value reaches the
 * breakpoint. The init block reads styled attributes and builds the paints once. onMeasure sizes
 * the view and calls layoutViews, which derives ring width, text sizes, text positions and
 * check-mark points from the height; onDraw only paints those cached results. updateProgress sets
 * the texts and the completed flag before requesting layout, so layoutViews sees them.
 */
package com.velrilia.mobility.app.mfc.common.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.annotation.Keep
import app.ext.dpToPx
import app.ext.currentLocale
import app.ext.getColorStateList2
import app.ext.resolveColor
import app.poi.PoiApi
import app.res4.StatusColors
import app.theme.Attr
import res.ids.widgets.DimenIds
import res.ids.widgets.SearchRouteAction
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

class MfcCircleProgressBar(context: Context, attrs: AttributeSet) : View(context, attrs) {

    /**
     * Stroke width of the full background ring; layoutViews overwrites it with 11.5% of the height
     * on every measure, so a value set from outside lasts only until the next layout pass.
     */
    var backgroundWidth = 0f
        set(width) {
            field = width
            backgroundPaint.strokeWidth = width
            requestLayout()
            invalidate()
        }

    /**
     * layoutViews always sets this equal to backgroundWidth; it also fixes the inset of circleRect
     * and, when completed, the check-mark width.
     */
    var progressWidth = 0f
        set(width) {
            field = width
            progressPaint.strokeWidth = width
            requestLayout()
            invalidate()
        }

    var progressColor = 0
        set(color) {
            field = color
            // The init block assigns progressColor before progressPaint exists, so this check
            // keeps that first assignment away from an uninitialized lateinit; init copies the
            // color into the new paint afterwards.
            if (::progressPaint.isInitialized) progressPaint.color = color
            invalidate()
            requestLayout()
        }

    /**
     * Read back by layoutViews to place the check-mark points after setTickWidth has set the
     * stroke.
     */
    val tickWitdh: Float
        get() = tickPaint.strokeWidth

    fun setTickWidth(width: Float) {
        tickPaint.strokeWidth = width
    }

    private val circleRect = RectF()
    private val indicatorRect = RectF()
    private val centerRect = RectF()
    private lateinit var backgroundPaint: Paint
    private lateinit var progressPaint: Paint
    private lateinit var currentTextPaint: Paint
    private lateinit var maxTextPaint: Paint
    private lateinit var indicatorPaint: Paint
    private lateinit var centerPaint: Paint
    private lateinit var tickPaint: Paint
    private var currentText = ""
    private var maxText = ""
    private var indicatorColor = 0
    private var tickColor = 0
    /**
     * Fallback size in pixels that onMeasure uses for a dimension whose measure spec is
     * UNSPECIFIED.
     */
    private var minSize = 0f
    /**
     * Init also copies this color into the breakpoint-text and center-bar paints, but
     * setBackgroundColor later updates only the ring paint.
     */
    var backgroundColor = 0
        private set

    enum class Direction {
        CLOCKWISE, COUNTERCLOCKWISE
    }

    /**
     * Pattern that formatValue inserts each number into; when the attribute is absent,
     * updateProgress falls back to Float.toString.
     */
    private var valueFormat: String? = null

    var state: Direction = Direction.CLOCKWISE
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    var progressPercentage = 0f
        @Keep
        set(progress) {
            field = if (progress <= MAX_PERCENTAGE) progress else MAX_PERCENTAGE
            invalidate()
        }

    init {
        // The typed array may be recycled only after the last attribute read below; every read has
        // a fallback for an attribute the XML omits.
        val ta = context.obtainStyledAttributes(attrs, SearchRouteAction.circleProgressBar, 0, 0)
        indicatorColor = ta.getColor(SearchRouteAction.indicatorColor, resolveColor(StatusColors.indicatorColor))
        tickColor = ta.getColor(SearchRouteAction.tickColor, resolveColor(PoiApi.tickColor))
        minSize = ta.getDimension(
            SearchRouteAction.minSize, resources.getDimension(
                DimenIds.dimenOne
            )
        )

        state = when (ta.getBoolean(SearchRouteAction.clockwise, true)) {
            true -> Direction.CLOCKWISE
            false -> Direction.COUNTERCLOCKWISE
        }
        backgroundColor =
            ta.getColor(SearchRouteAction.backgroundColor, context.getColorStateList2(Attr.backgroundColor).defaultColor)
        progressColor = ta.getColor(SearchRouteAction.progressColor, resolveColor(StatusColors.progressColor))

        valueFormat = ta.getString(SearchRouteAction.valueFormat)

        ta.recycle()

        // Stroke widths are still zero here and get real values only when layoutViews runs during
        // measure.
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        backgroundPaint.color = backgroundColor
        backgroundPaint.style = Paint.Style.STROKE
        backgroundPaint.strokeWidth = backgroundWidth

        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        progressPaint.color = progressColor
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = progressWidth

        currentTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        currentTextPaint.color = progressColor
        currentTextPaint.style = Paint.Style.FILL
        currentTextPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

        maxTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        maxTextPaint.color = backgroundColor
        maxTextPaint.style = Paint.Style.FILL
        maxTextPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

        indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        indicatorPaint.color = indicatorColor
        indicatorPaint.style = Paint.Style.FILL

        centerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        centerPaint.color = backgroundColor
        centerPaint.style = Paint.Style.FILL

        tickPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        tickPaint.color = tickColor
        tickPaint.style = Paint.Style.STROKE
    }

    /**
     * Four points forming two check-mark segments; layoutViews fills them only in the completed
     * case, and onDraw skips the check mark while this is null.
     */
    private var tickLines: FloatArray? = null

    /**
     * v is the measured width and h the height from onMeasure; the ring is an h-by-h square
     * centered horizontally at the top. With h = 200 the ring is 23 wide, the free inner diameter
     * is 154, and the square inscribed in it is about 108.9 on a side, which bounds the texts.
     */
    fun layoutViews(v: Float, h: Float) {
        val cx = v / 2f
        val cy = h / 2f
        val circleLeft = cx - (h / 2f)
        val circleTop = 0f
        val circleRight = cx + (h / 2f)
        val circleBottom = h

        backgroundWidth = h * 0.115f
        progressWidth = backgroundWidth
        val canvasInnerSpace = h - backgroundWidth * 2f
        val innerBoxSize: Double = canvasInnerSpace / sqrt(2.0)

        // A 2dp-wide strip crossing the ring at its bottom, just right of center, where the arc
        // starts.
        indicatorRect.set(
            cx,
            h - backgroundWidth,
            cx + context.resources.dpToPx(2f),
            h
        )

        // Inset by half the stroke because a stroke is centered on the oval outline; with h = 200
        // and stroke 23 the oval spans 11.5 to 188.5, so the ring touches the square's edges
        // without crossing them.
        circleRect.set(
            circleLeft + progressWidth / 2f,
            circleTop + progressWidth / 2f,
            circleRight - progressWidth / 2f,
            circleBottom - progressWidth / 2f
        )

        if (!completed) {
            // A 2dp-tall bar as wide as the inscribed square, with its top at the vertical center
            // (77 + 23 = 100 for h = 200); the current value goes above it and the breakpoint
            // below.
            centerRect.set(
                cx - (innerBoxSize / 2).toFloat(),
                canvasInnerSpace / 2f + backgroundWidth,
                cx + (innerBoxSize / 2).toFloat(),
                canvasInnerSpace / 2f + backgroundWidth + context.resources.dpToPx(2f)
            )

            // Each text starts at half the inscribed square minus the bar height, so two lines
            // plus the bar roughly fill the square.
            var textSize = innerBoxSize.toFloat() / 2f - (centerRect.bottom - centerRect.top)

            currentTextPaint.textSize = textSize
            maxTextPaint.textSize = textSize

            // Shrink the texts step by step until they fit inside the inner square
            while (innerBoxSize > 0 && currentTextPaint.measureText(currentText) > innerBoxSize && currentTextPaint.textSize > TEXT_SIZE_STEP
            ) {
                // Steps of 10 px; the floor of one step ends the loop even if the text is still
                // wider than the square.
                currentTextPaint.textSize = currentTextPaint.textSize - TEXT_SIZE_STEP
            }

            while (innerBoxSize > 0 && maxTextPaint.measureText(maxText) > innerBoxSize && maxTextPaint.textSize > TEXT_SIZE_STEP
            ) {
                maxTextPaint.textSize = maxTextPaint.textSize - TEXT_SIZE_STEP
            }

            // Both texts take 90% of the smaller fitted size so they match; fitted sizes 50 and 40
            // give 36 for both.
            if (currentTextPaint.textSize > maxTextPaint.textSize) {
                textSize = maxTextPaint.textSize * 0.9f
                maxTextPaint.textSize = textSize
                currentTextPaint.textSize = maxTextPaint.textSize
            } else {
                textSize = currentTextPaint.textSize * 0.9f
                currentTextPaint.textSize = textSize
                maxTextPaint.textSize = currentTextPaint.textSize
            }

            currentTextX = cx - currentTextPaint.measureText(currentText) / 2f
            // Baseline raised by the descent so descenders end at the bar's top edge.
            currentTextY = centerRect.top - currentTextPaint.descent()
            maxTextX = cx - maxTextPaint.measureText(maxText) / 2f
            // Baseline one text size below the bar's bottom edge.
            maxTextY = centerRect.bottom + maxTextPaint.textSize
        } else {
            // The check-mark stroke is 20% wider than the ring, and tickWitdh below returns this
            // value.
            setTickWidth(progressWidth * 1.2f)

            // Check mark made of two line segments
            val firstPointX = circleLeft + h * 0.3f
            val firstPointY = cy - progressWidth * 0.2f

            val secondPointX = cx
            val secondPointY = cy + tickWitdh

            // The long stroke starts half a stroke width further down-left along its diagonal than
            // the short stroke ends, so the two strokes overlap at the corner; each axis offset is
            // √2/4 of the width, about 9.8 px for a width of 27.6 when h = 200.
            val thirdPointX = cx - sqrt(2.0).toFloat() * tickWitdh * 0.25f
            val thirdPointY = cy + tickWitdh + sqrt(2.0).toFloat() * tickWitdh * 0.25f

            // The long stroke ends half a ring width inside the right edge and one ring width
            // below the top, e.g. (cx + 88.5, 23) for h = 200.
            val fourthPointX = circleRight - backgroundWidth * 0.5f
            val fourthPointY = circleTop + progressWidth

            val first = Pair(firstPointX, firstPointY)
            val second = Pair(secondPointX, secondPointY)
            val third = Pair(thirdPointX, thirdPointY)
            val fourth = Pair(fourthPointX, fourthPointY)

            // drawLines reads four floats per segment, so this array draws first-to-second and
            // third-to-fourth as two separate strokes.
            tickLines = floatArrayOf(
                first.first, first.second,
                second.first, second.second,
                third.first, third.second,
                fourth.first, fourth.second
            )
        }
    }

    /**
     * Whole numbers print without decimals and others with two, in the current locale, so 3f gives
     * 3 and 2.5f gives 2.50; the result is then the single argument of format, so the pattern must
     * accept one string argument.
     */
    fun formatValue(value: Float, format: String): String =
        if (value == value.toLong().toFloat()) {
            String.format(context.currentLocale(), "%d", value.toLong())
        } else {
            String.format(context.currentLocale(), "%.2f", value)
        }
            .let { String.format(format, it) }

    fun updateProgress(
        newProgress: Float, currentValue: Float, breakpointValue: Float, animate: Boolean
    ) {
        // The animation always lasts 1500 ms, while texts and the completed flag change at once
        // either way.
        if (animate) animateProgress(newProgress, 1500) else progressPercentage = newProgress
        valueFormat?.let {
            currentText = formatValue(currentValue, it)
            maxText = formatValue(breakpointValue, it)
        } ?: run {
            // Without a pattern, plain Float text is shown, so 3f appears as 3.0.
            currentText = currentValue.toString()
            maxText = breakpointValue.toString()
        }
        // requestLayout follows because layoutViews chooses between texts and check mark and sizes
        // the texts from the new strings.
        completed = currentValue >= breakpointValue
        requestLayout()
        invalidate()
    }

    fun animateProgress(progress: Float, duration: Int) {
        // With one target value the animator starts from the current getter value and calls the
        // setter on each frame.
        ObjectAnimator.ofFloat(this, "progressPercentage", progress).also {
            it.duration = duration.toLong()
            it.interpolator = DecelerateInterpolator()
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawOval(circleRect, backgroundPaint)

        // Start angle 90° is the bottom, since canvas angles run clockwise from 3 o'clock.
        // Clockwise, 25% sweeps +90°. Counterclockwise, the sweep is 90 − 360 = −270°, covering
        // the remaining 75% the other way, so 0% shows a full ring and 100% none.
        if (state == Direction.CLOCKWISE) {
            val temp = (progressPercentage * 360f / 100f)
            canvas.drawArc(circleRect, startAngle, temp, false, progressPaint)
        } else {
            val temp = (progressPercentage * 360f / 100f) - 360f
            canvas.drawArc(circleRect, startAngle, temp, false, progressPaint)
        }

        canvas.drawRect(indicatorRect, indicatorPaint)

        // Which center content appears depends on completed, but its geometry comes from the last
        // layoutViews call.
        if (completed) {
            tickLines?.let {
                canvas.drawLines(it, tickPaint)
            }
        } else {
            canvas.drawRect(centerRect, centerPaint)
            canvas.drawText(currentText, currentTextX, currentTextY, currentTextPaint)
            canvas.drawText(maxText, maxTextX, maxTextY, maxTextPaint)
        }
    }

    private var completed = false
    private var currentTextX = 0f
    private var currentTextY = 0f
    private var maxTextX = 0f
    private var maxTextY = 0f

    /**
     * Only sets the flag without layout or redraw; tickLines or centerRect match it only after the
     * next measure pass runs layoutViews.
     */
    fun setCompleted(isCompleted: Boolean) {
        completed = isCompleted
    }

    override fun onMeasure(
        widthMeasureSpec: Int, heightMeasureSpec: Int
    ) {
        // getDefaultSize returns minSize for an UNSPECIFIED spec and the spec size otherwise.
        val h: Int = getDefaultSize(minSize.toInt(), heightMeasureSpec)
        val w: Int = getDefaultSize(minSize.toInt(), widthMeasureSpec)

        // Height becomes the smaller side when both are positive, else the larger; 300×200 gives a
        // 300 by 200 view with a ring of diameter 200, and 150×400 gives 150 by 150, while the
        // width stays as measured.
        val size: Int =
            if (h > 0 && w > 0) min(w, h) else max(w, h)
        setMeasuredDimension(w, size)
        layoutViews(w.toFloat(), size.toFloat())
    }

    /**
     * Only the ring paint changes, and super is not called, so View's own background stays as it
     * was.
     */
    override fun setBackgroundColor(color: Int) {
        backgroundColor = color
        backgroundPaint.color = backgroundColor
        invalidate()
        requestLayout()
    }

    companion object {

        private const val MAX_PERCENTAGE = 100f

        private const val TEXT_SIZE_STEP = 10f

        private const val startAngle = 90f
    }
}

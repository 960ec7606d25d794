/*
 * Draws a horizontal bar with a square thumb, height by height, that starts at the left edge and
 * can be dragged. Releasing the thumb at the right end marks the view completed and calls the
 * listener once. State lives in thumbX, dragging, completed and locked; onTouchEvent updates it
 * and onDraw renders it. While the view is locked, completed or disabled, touches are refused, so
 * setCompleted(false, …) is the only way to make a completed view draggable again.
 */
package com.velrilia.mobility.app.slidetoactivate

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** Slide-to-confirm control: dragging the thumb to the end completes it (written from its callers). */
class SlideToActView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    var text: CharSequence = ""
        set(value) { field = value; invalidate() }
    private var locked = false
    private var completed = false
    /**
     * Left edge of the thumb in pixels, kept between 0 and width − height.
     */
    private var thumbX = 0f
    private var dragging = false
    private var listener: ((SlideToActView) -> Unit)? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 40f }

    fun setOnSlideCompleteListener(listener: ((SlideToActView) -> Unit)?) { this.listener = listener }

    fun setLocked(locked: Boolean) { this.locked = locked }

    fun isCompleted() = completed

    /** The icon shown on the thumb once the slide is complete (top-up's auto-load mode sets its own). */
    private var completeIcon: android.graphics.drawable.Drawable? = null

    fun setCompleteIcon(iconRes: Int) {
        completeIcon = androidx.core.content.ContextCompat.getDrawable(context, iconRes)
        invalidate()
    }

    fun setCompleted(completed: Boolean, withAnimation: Boolean) {
        this.completed = completed
        // Moves the thumb to the end (width − height) or back to 0 so the next draw matches the
        // state; the listener is not called.
        thumbX = if (completed) (width - height).toFloat() else 0f
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (locked || completed || !isEnabled) return false
        // A gesture starts only if the finger lands on the thumb square. Returning false on
        // ACTION_DOWN means Android sends no further events of that gesture to this view.
        if (event.action == MotionEvent.ACTION_DOWN) dragging = event.x >= thumbX && event.x <= thumbX + height
        if (!dragging) return false
        // Centers the thumb on the finger and clamps it. With width 500 and height 100, a touch at
        // x 480 gives 430, which is clamped to the end position, 400.
        thumbX = (event.x - height / 2f).coerceIn(0f, (width - height).toFloat().coerceAtLeast(0f))
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            dragging = false
            // Completion needs the thumb at the very end on release or cancel. Anything short of
            // that, for example 399 of 400, snaps back to 0.
            if (thumbX >= width - height) { completed = true; listener?.invoke(this) } else thumbX = 0f
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = Color.DKGRAY
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        paint.color = Color.WHITE
        // The text starts at x = height, just right of the thumb's rest position. Adding
        // textSize/3 to the baseline roughly centers it vertically.
        canvas.drawText(text.toString(), height.toFloat(), height / 2f + paint.textSize / 3, paint)
        paint.color = if (locked) Color.GRAY else Color.GREEN
        canvas.drawRect(thumbX, 0f, thumbX + height, height.toFloat(), paint)
        // The icon is drawn over the thumb square and only once the slide is completed; with no
        // icon set, only the thumb is drawn.
        if (completed) completeIcon?.let { it.setBounds(thumbX.toInt(), 0, thumbX.toInt() + height, height); it.draw(canvas) }
    }
}

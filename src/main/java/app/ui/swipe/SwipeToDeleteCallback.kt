/*
 * Paints the delete strip and label onto the canvas during a swipe, then lets ItemTouchHelper's
 * default drawing move the row by dX. The two Paint objects are built once per callback and reused
 * on every frame.
 */
package app.ui.swipe

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swipe-to-delete rows: behind the row being swiped it draws [backgroundColor] and [label]; rows
 * cannot be dragged. Subclasses choose the swipeable rows (getMovementFlags) and act in onSwiped.
 */
abstract class SwipeToDeleteCallback(context: Context, private val label: String, backgroundColor: Int) :
    ItemTouchHelper.Callback() {

    private val background = Paint().apply { color = backgroundColor }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.RIGHT
        // Sets the size to 16 scaled pixels, computed as 16 times scaledDensity and read once
        // here; at a scaledDensity of 3 this gives 48 px.
        textSize = 16 * context.resources.displayMetrics.scaledDensity
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        val row = viewHolder.itemView
        // Only a leftward swipe (negative dX) draws anything. The rect spans from right+dX to
        // right, which is just the strip the row has uncovered. A rightward swipe gets only the
        // default drawing.
        if (dX < 0) {
            c.drawRect(row.right + dX, row.top.toFloat(), row.right.toFloat(), row.bottom.toFloat(), background)
            // The label is right-aligned at textSize pixels from the row's right edge. Its
            // baseline sits textSize/3 below the row's middle to centre the glyphs; for example,
            // top 100, bottom 200 and textSize 48 give a baseline of 166.
            c.drawText(label, row.right - text.textSize, (row.top + row.bottom) / 2f + text.textSize / 3, text)
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}

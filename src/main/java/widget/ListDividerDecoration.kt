/*
 * Draws a divider drawable at RecyclerView rows of the chosen view types. getItemOffsets reserves
 * the drawable's intrinsic height above each matching row, and also below the row at the last
 * adapter position. onDraw then paints the drawable into those same gaps, using each child's
 * current edges. The Builder collects the drawable, the position and the view types before
 * constructing the decoration.
 */
package widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/** Draws [divider] above each child whose view type is in [childTypes] (all when empty), and below the last one. */
class ListDividerDecoration private constructor(
    private val divider: Drawable,
    private val position: Position,
    private val childTypes: Set<Int>,
) : RecyclerView.ItemDecoration() {

    enum class Position { ABOVE_EACH_CHILD_AND_BELOW_LAST }

    private fun matches(parent: RecyclerView, child: View): Boolean {
        // A view for which no holder is found gets neither an offset nor a divider.
        val holder = parent.getChildViewHolder(child) ?: return false
        return childTypes.isEmpty() || holder.itemViewType in childTypes
    }

    /**
     * For example, with 5 items only the child at adapter position 4 counts as last, and it gets
     * an extra divider below it.
     */
    private fun isLast(parent: RecyclerView, child: View): Boolean =
        parent.getChildAdapterPosition(child) == (parent.adapter?.itemCount ?: 0) - 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (!matches(parent, view)) return
        // The offset must match the drawable's height, because onDraw places the divider from
        // child.top minus that height down to child.top, inside this gap.
        outRect.top = divider.intrinsicHeight
        if (isLast(parent, view)) outRect.bottom = divider.intrinsicHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!matches(parent, child)) continue
            // The bounds follow the child's left and right edges, so the divider spans the row's
            // width.
            divider.setBounds(child.left, child.top - divider.intrinsicHeight, child.right, child.top)
            divider.draw(c)
            if (isLast(parent, child)) {
                divider.setBounds(child.left, child.bottom, child.right, child.bottom + divider.intrinsicHeight)
                divider.draw(c)
            }
        }
    }

    class Builder {
        private var divider: Drawable? = null
        private var position = Position.ABOVE_EACH_CHILD_AND_BELOW_LAST
        private var childTypes: Set<Int> = emptySet()

        fun setDivider(context: Context, drawableRes: Int) = apply { divider = ContextCompat.getDrawable(context, drawableRes) }
        fun setPosition(position: Position) = apply { this.position = position }
        /**
         * A later call replaces the set. Calling with no arguments leaves the set empty, and an
         * empty set matches every view type.
         */
        fun setChildTypes(vararg types: Int) = apply { childTypes = types.toSet() }
        /**
         * build throws IllegalArgumentException unless setDivider has produced a drawable.
         */
        fun build() = ListDividerDecoration(requireNotNull(divider), position, childTypes)
    }
}

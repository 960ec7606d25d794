/*
 * Draws horizontal divider drawables in a RecyclerView, but only for items whose view types are
 * listed in childTypes. The Builder gathers the drawable, the position mode and the types, and
 * build fails without a drawable. For each matching item, getItemOffsets asks getItemDividerRect
 * how much space to reserve above and below it, using the divider's intrinsic height as the gap.
 * onDraw then paints the divider into that space through getDividerBounds, following the child's
 * translation and alpha. Both passes check whether the previous item has a matching view type to
 * find where a run of matching items starts.
 */
package app.ui3

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.ceil

/**
 * Divider item decoration for recycler views.
 *
 * @property divider The divider drawable.
 * @property position The position of the divider relative to a child view. The default is
 *   [Position.ABOVE_EACH_CHILD].
 * @property childTypes The child view types that get dividers.
 */
class DividerItemDecoration private constructor(
    private val divider: Drawable,
    private val position: Position,
    private val childTypes: IntArray
) : RecyclerView.ItemDecoration() {

    /**
     * Position of the divider.
     *
     * @constructor Create position for divider.
     */
    enum class Position {
        ABOVE_EACH_CHILD, // Divider above every child.
        ABOVE_EACH_CHILD_AND_BELOW_LAST, // Divider above every child and below last item.
        ABOVE_EACH_CHILD_NOT_FIRST, // Divider above all but the first child.
        BELOW_EACH_CHILD, // Divider below every child.
        BETWEEN_CHILDREN, // Divider between children, not drawn below last.
        BETWEEN_CHILDREN_AND_AT_END, // Divider between children and at the end.
        /**
         * Puts a divider above each item outside the first span row, and needs a
         * GridLayoutManager.
         */
        GRID_BETWEEN_ROW // A grid layout manager divider item.

    }

    /**Get the bounds for the divider rect */
    private fun getDividerBounds(
        divider: Drawable,
        aboveChild: Boolean,
        child: View,
        parent: RecyclerView
    ): Rect {
        val params = child.layoutParams as RecyclerView.LayoutParams
        // A layout manager must be set on the RecyclerView, or the !! throws.
        val layoutManager = parent.layoutManager!!
        // Above: the rect starts at the decorated top, which already includes the space reserved
        // by getItemOffsets, moves up past the top margin, and is one intrinsic height tall.
        return if (aboveChild) {
            // Adding translationX and translationY keeps the divider with a child that is being
            // animated or swiped.
            val right = layoutManager.getDecoratedRight(child) + child.translationX.toInt()
            val left = layoutManager.getDecoratedLeft(child) + child.translationX.toInt()
            val top = layoutManager.getDecoratedTop(child) - params.topMargin + child.translationY.toInt()
            val bottom = top + divider.intrinsicHeight
            Rect(left, top, right, bottom)
        } else {
            val right = layoutManager.getDecoratedRight(child) + child.translationX.toInt()
            val left = layoutManager.getDecoratedLeft(child) + child.translationX.toInt()
            // Below: the rect ends at the decorated bottom plus the bottom margin and extends one
            // intrinsic height upward, so it fills the bottom offset.
            val top = layoutManager.getDecoratedBottom(child) + params.bottomMargin + child.translationY.toInt() -
                divider.intrinsicHeight
            val bottom = top + divider.intrinsicHeight
            Rect(left, top, right, bottom)
        }
    }

    /**
     * Linear scan of childTypes; an empty array matches nothing, so no item gets a divider or an
     * offset.
     */
    private fun isChildType(childLayout: Int): Boolean {
        childTypes.forEach {
            if (it == childLayout) {
                return true
            }
        }
        return false
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The super call zeroes outRect, and all four sides are then overwritten from the computed
        // rect, which holds insets rather than coordinates.
        super.getItemOffsets(outRect, view, parent, state)
        val outerBounds = getItemDividerRect(parent, view)
        outRect.top = outerBounds.top
        outRect.left = outerBounds.left
        outRect.right = outerBounds.right
        outRect.bottom = outerBounds.bottom
    }

    /**
     * True when the adapter position lies in the first span row: with spanCount 3, position 2
     * gives ceil(3/3) = 1 (first row) and position 3 gives ceil(4/3) = 2 (not first).
     */
    private fun isFirstRow(childPosition: Int, gridLayoutManager: GridLayoutManager) =
        ceil(((childPosition.toFloat() + 1) / gridLayoutManager.spanCount).toDouble()) <= 1

    private fun getItemDividerRect(parent: RecyclerView, child: View): Rect {
        // This is the adapter position, which can differ from the child's index among the attached
        // views.
        val position = parent.getChildAdapterPosition(child)
        // The previous item's type is read from the adapter rather than from an attached view, so
        // runs are detected even when that item is off screen; position 0 has no previous item.
        val previousChildViewType = if (position > 0) {
            parent.adapter!!.getItemViewType(position - 1)
        } else {
            RecyclerView.NO_POSITION
        }
        val previousIsChildType = position > 0 && isChildType(previousChildViewType)
        val isChildType = isChildType(parent.getChildViewHolder(child).itemViewType)
        // Items of other types get no offset, whatever the position mode.
        if (!isChildType) {
            return EMPTY_BOUNDS
        }

        // Returned rects are insets: top reserves room for a divider above the item, bottom for
        // one below it.
        return when (this.position) {
            Position.ABOVE_EACH_CHILD_NOT_FIRST -> {
                if (position != 0) {
                    Rect(0, divider.intrinsicHeight, 0, 0)
                } else {
                    EMPTY_BOUNDS
                }
            }

            Position.BETWEEN_CHILDREN -> {
                if (previousIsChildType) {
                    Rect(0, divider.intrinsicHeight, 0, 0)
                } else {
                    EMPTY_BOUNDS
                }
            }

            // The first item of a run reserves space above and below, later items only below, so
            // every matching item is followed by a divider and each run also starts with one.
            Position.BETWEEN_CHILDREN_AND_AT_END -> {
                if (!previousIsChildType) {
                    Rect(0, divider.intrinsicHeight, 0, divider.intrinsicHeight)
                } else {
                    Rect(0, 0, 0, divider.intrinsicHeight)
                }
            }
            Position.BELOW_EACH_CHILD -> {
                Rect(0, 0, 0, divider.intrinsicHeight)
            }

            Position.ABOVE_EACH_CHILD -> {
                Rect(0, divider.intrinsicHeight, 0, 0)
            }

            Position.ABOVE_EACH_CHILD_AND_BELOW_LAST -> {
                // Only the adapter's last item also reserves space below.
                if (position == parent.adapter!!.itemCount - 1) {
                    Rect(0, divider.intrinsicHeight, 0, divider.intrinsicHeight)
                } else {
                    Rect(0, divider.intrinsicHeight, 0, 0)
                }
            }
            Position.GRID_BETWEEN_ROW -> {
                // The cast fails unless the RecyclerView uses a GridLayoutManager.
                val gridLayoutManager = (parent.layoutManager as GridLayoutManager)
                if (!isFirstRow(position, gridLayoutManager))
                    Rect(0, divider.intrinsicHeight, 0, 0)
                else EMPTY_BOUNDS

            }
        }
    }

    override fun onDraw(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val childCount = parent.childCount
        var previousIsChildType = false
        // Children are visited in attach order, and previousIsChildType is carried from one to the
        // next so the run-based modes know where a run starts.
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            if (i == 0) {
                // The first attached child's run is read from the adapter, as getItemOffsets does.
                val position = parent.getChildAdapterPosition(child)
                previousIsChildType = position > 0 && isChildType(parent.adapter!!.getItemViewType(position - 1))
            }
            val isChildType = isChildType(parent.getChildViewHolder(child).itemViewType)
            if (!isChildType) {
                // A non-matching child ends the current run, so the next matching child starts a
                // new one.
                previousIsChildType = false
                continue
            }
            // Child alpha in 0..1 becomes drawable alpha in 0..255, for example 0.5 gives 127, so
            // dividers fade with their item; the one drawable is reused for every child, so its
            // bounds are set again before each draw.
            divider.alpha = (child.alpha * 255).toInt()
            when (position) {
                Position.ABOVE_EACH_CHILD -> {
                    divider.bounds = getDividerBounds(divider, true, child, parent)
                    divider.draw(c)
                }
                Position.ABOVE_EACH_CHILD_NOT_FIRST -> {
                    if (parent.getChildAdapterPosition(child) != 0) {
                        divider.bounds = getDividerBounds(divider, true, child, parent)
                        divider.draw(c)
                    }
                }
                Position.BETWEEN_CHILDREN -> {
                    if (previousIsChildType) {
                        divider.bounds = getDividerBounds(divider, true, child, parent)
                        divider.draw(c)
                    }
                }
                Position.BETWEEN_CHILDREN_AND_AT_END -> {
                    // Every matching child gets a divider drawn in its bottom offset.
                    divider.bounds = getDividerBounds(divider, false, child, parent)
                    divider.draw(c)
                    // A divider is drawn above the first child of a run.
                    if (!previousIsChildType) {
                        divider.bounds = getDividerBounds(divider, true, child, parent)
                        divider.draw(c)
                    }
                }

                Position.BELOW_EACH_CHILD -> {
                    divider.bounds = getDividerBounds(divider, false, child, parent)
                    divider.draw(c)
                }

                Position.ABOVE_EACH_CHILD_AND_BELOW_LAST -> {
                    divider.bounds = getDividerBounds(divider, true, child, parent)
                    divider.draw(c)
                    if (i == childCount - 1) {
                        divider.bounds = getDividerBounds(divider, false, child, parent)
                        divider.draw(c)
                    }
                }
                Position.GRID_BETWEEN_ROW -> {
                    val gridLayoutManager = (parent.layoutManager as GridLayoutManager)
                    if (!isFirstRow(parent.getChildAdapterPosition(child), gridLayoutManager)) {
                        divider.bounds = getDividerBounds(divider, true, child, parent)
                        divider.draw(c)
                    }
                }
            }
            previousIsChildType = isChildType
        }
    }

    /** Divider Item Builder. */
    class Builder {
        /**
         * setChildTypes must be called before build, because reading this lateinit property while
         * it is unset throws.
         */
        private lateinit var childTypes: IntArray
        private var divider: Drawable? = null
        private var position: Position = Position.ABOVE_EACH_CHILD

        /** Set the child view types that get dividers. */
        fun setChildTypes(vararg childTypes: Int): Builder {
            this.childTypes = childTypes
            return this
        }

        /** Set the divider position. If not set the divider is position above every child.*/
        fun setPosition(position: Position): Builder {
            this.position = position
            return this
        }

        /** Set the divider drawable.*/
        fun setDivider(context: Context, @DrawableRes drawableId: Int): Builder {
            // The !! turns a null drawable into an exception at this call rather than at build.
            this.divider = ContextCompat.getDrawable(context, drawableId)!!
            return this
        }

        /** Build Item Divider. */
        fun build(): DividerItemDecoration {
            // Only the drawable is checked here; an unset childTypes throws on its own when it is
            // read.
            if (divider == null) {
                throw IllegalArgumentException("Divider drawable must be non-null")
            }
            return DividerItemDecoration(divider!!, position, childTypes)
        }
    }

    companion object {
        /**
         * One shared zero rect, only ever read: getItemOffsets copies its fields into outRect.
         */
        private val EMPTY_BOUNDS = Rect(0, 0, 0, 0)
    }
}

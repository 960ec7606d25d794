package app.ui3

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Item decoration for spacing between items and their side spacing.
 *
 */
class SpaceItemDecoration2(
    private val spaceBetweenItemsPx: Int,
    private val spaceSidesPx: Int,
    private val itemsHorizontallyDisplayedCount: Int,
    private val adapter: RecyclerView.Adapter<*>
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // itemsHorizontallyDisplayedCount must be above zero, or the modulo below throws.
        val index = parent.getChildAdapterPosition(view)
        val isFirstRow = index < itemsHorizontallyDisplayedCount
        outRect.top = if (isFirstRow) spaceSidesPx else spaceBetweenItemsPx

        // With a count of 3, index 0 gets side space on the left, index 2 gets it on the right,
        // and index 1 gets between-space on both sides. With a count of 1 every index takes this
        // first branch.
        if (index % itemsHorizontallyDisplayedCount == 0) {
            outRect.right = spaceBetweenItemsPx

            outRect.left = spaceSidesPx
        } else if ((index + 1) % itemsHorizontallyDisplayedCount == 0) {
            outRect.right = spaceSidesPx

            outRect.left = spaceBetweenItemsPx
        } else {
            outRect.left = spaceBetweenItemsPx
            outRect.right = spaceBetweenItemsPx
        }
        // Example: a count of 3 and 6 items make index 3 last (row 1 of 1) and index 2 not last
        // (row 0 of 1).
        val isLastRow = index / itemsHorizontallyDisplayedCount >= (adapter.itemCount - 1) / itemsHorizontallyDisplayedCount
        // Apply the spacing between items and the side spacing on bottom as well.
        outRect.bottom = if (isLastRow) spaceSidesPx else spaceBetweenItemsPx
    }
}

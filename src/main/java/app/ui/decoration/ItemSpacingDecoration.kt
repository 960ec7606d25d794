/*
 * Gives every RecyclerView item right padding except the last one, spacing the items apart with no
 * padding after the end.
 */
package app.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemSpacingDecoration(
    private val padding: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // For example, with 3 items, positions 0 and 1 become 1 and 2, which are below 3, so they
        // get padding. Position 2 becomes 3 and gets none.
        val position = parent.getChildAdapterPosition(view) + 1
        val itemCount = parent.adapter?.itemCount ?: 0

        outRect.right = if (position < itemCount) {
            padding
        } else {
            0
        }
    }
}

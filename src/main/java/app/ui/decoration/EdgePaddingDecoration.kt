package app.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * This item decoration will add top, bottom and right padding to every element.
 * @param topPadding defines the top padding in pixels of each element.
 * @param bottomPadding defines the bottom padding in pixels of each element.
 * @param rightPadding defines the right padding in pixels of each element.
 */
class EdgePaddingDecoration(
    private val topPadding: Int,
    private val bottomPadding: Int,
    private val rightPadding: Int
) : RecyclerView.ItemDecoration() {
    /**
     * Every item gets the same offsets whatever its position, so adjacent items are separated by
     * bottom plus top.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.top = topPadding
        outRect.bottom = bottomPadding
        // Left is never set and stays at the zero RecyclerView puts in outRect.
        outRect.right = rightPadding
    }
}

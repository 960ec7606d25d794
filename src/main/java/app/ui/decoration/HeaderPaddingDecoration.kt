package app.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * This item decoration will add padding if the view is of certain type.
 * @param sidePaddingPixels defines the padding in pixels for the view to left and right
 * @param topPaddingPixels defines the padding in pixels for the top of a view
 * @param bottomPaddingPixels defines the padding in pixels for the bottom of a view
 * @param headerViewType is the type/position of the view.
 */
class HeaderPaddingDecoration(
    private val sidePaddingPixels: Int,
    private val topPaddingPixels: Int,
    private val bottomPaddingPixels: Int,
    private vararg val headerViewType: Int
) : RecyclerView.ItemDecoration() {

    /**
     * headerViewType holds adapter positions, not view types; a missing layoutManager throws here.
     */
    private fun isHeaderView(child: View, parent: RecyclerView): Boolean {
        val position = parent.layoutManager!!.getPosition(child)
        return headerViewType.contains(position)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Other items keep the zero offsets RecyclerView passed in.
        if (!isHeaderView(view, parent))
            return

        outRect.left = sidePaddingPixels
        outRect.right = sidePaddingPixels
        outRect.top = topPaddingPixels
        outRect.bottom = bottomPaddingPixels
    }

}

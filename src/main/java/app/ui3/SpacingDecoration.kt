/*
 * Adds horizontal spacing between RecyclerView items. The first and last items get spaceStartEndPx
 * on their outer edge and spaceSizePx on their inner one, and middle items get spaceSizePx on both
 * sides. The item count comes from the adapter passed in, which must be the one attached to this
 * list.
 */
package app.ui3

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingDecoration(
    private val spaceSizePx: Int,
    private val spaceStartEndPx: Int,
    private val adapter: RecyclerView.Adapter<*>,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        logger.debug { "item-count: ${adapter.itemCount}" }
        when {
            // With a single item, position 0 matches here first, so its right edge also
            // gets spaceStartEndPx.
            parent.getChildAdapterPosition(view) == 0 -> {
                outRect.left = spaceStartEndPx
                outRect.right = if (adapter.itemCount == 1) spaceStartEndPx else spaceSizePx
            }

            // Example with 3 items: position 2 lands here and gets left spaceSizePx and right
            // spaceStartEndPx.
            parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1 -> {
                outRect.right = spaceStartEndPx
                outRect.left = spaceSizePx
            }

            else -> {
                outRect.left = spaceSizePx
                outRect.right = spaceSizePx
            }
        }
    }
}

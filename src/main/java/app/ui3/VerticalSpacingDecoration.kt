/*
 * Adds vertical spacing between RecyclerView items. Only the first item gets a top offset,
 * topSpacePx. Every item gets a bottom offset: bottomSpacePx for the last and spaceSizePx for the
 * rest.
 */
package app.ui3

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class VerticalSpacingDecoration(
    private val spaceSizePx: Int,
    private val topSpacePx: Int = spaceSizePx,
    private val bottomSpacePx: Int = spaceSizePx,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val pos = parent.getChildAdapterPosition(view)
        when {
            pos == 0 -> {
                outRect.top = topSpacePx
            }
        }
        when {
            // With no adapter the right side is null, so no position matches and every item gets
            // spaceSizePx.
            pos == parent.adapter?.itemCount?.minus(1) -> {
                outRect.bottom = bottomSpacePx
            }
            else -> {
                outRect.bottom = spaceSizePx
            }
        }
    }
}

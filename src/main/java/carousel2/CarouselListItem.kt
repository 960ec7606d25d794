/*
 * Hosts a horizontal nested list of events inside a single outer row, using a `ListAdapter`
 * supplied from outside. Paged data reaches the nested list through `submitPagedEvents`, which
 * hands it straight to that adapter, so updates do not depend on the row being bound. Each bind
 * reattaches the adapter, a fresh horizontal layout manager and a single spacing decoration, then
 * colors the empty-state text.
 */
package carousel2

import android.content.res.ColorStateList
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ext.resolveColor
import app.lifecycle.LayoutIds
import app.res4.StatusColors
import app.ui.binding3.ListScreenBinding
import app.ui3.SpacingDecoration
import event.model.Event
import app.dimens.DimenRes
import com.xwray.groupie.Item
import androidx.paging.PagedList
import ui.recycler.binding.ViewBindingItem

class CarouselListItem(
    private val listAdapter: ListAdapter<Event, out RecyclerView.ViewHolder>,
) : ViewBindingItem<ListScreenBinding>() {

    override fun createBinding(view: View): ListScreenBinding = ListScreenBinding.bind(view)

    override fun ListScreenBinding.bindBinding(position: Int, payloads: List<Any>) {
        val binding = this
        // Drop the decoration added by a previous bind before adding a new one
        if (binding.list.itemDecorationCount == 1) binding.list.removeItemDecorationAt(0)

        binding.list.let { recyclerView ->
            recyclerView.adapter = listAdapter
            // A new non-reversed horizontal layout manager is created on every bind.
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)

            // Edge padding and inter-item spacing are read as pixel sizes from dimension
            // resources.
            val padding = binding.root.resources.getDimensionPixelSize(DimenRes.carouselEdgePadding)
            val space = binding.root.resources.getDimensionPixelSize(DimenRes.carouselItemSpacing)

            // This is the only decoration the row adds, which is what the count check at the start
            // of bind relies on to keep exactly one.
            recyclerView.addItemDecoration(SpacingDecoration(spaceSizePx = space, spaceStartEndPx = padding, adapter = listAdapter))
        }

        // `ColorStateList.valueOf` applies one resolved color to every view state.
        binding.emptyText.setTextColor(ColorStateList.valueOf(binding.root.resolveColor(StatusColors.emptyTextColor)))
    }

    /**
     * `PagedList` is a `List`, so it can go straight to `ListAdapter.submitList`.
     */
    fun submitPagedEvents(pagedEvents: PagedList<Event>) {
        listAdapter.submitList(pagedEvents)
    }

    override fun getLayout(): Int = LayoutIds.carouselListItem
    /**
     * Only another carousel list row counts as the same item, so this row is treated as one
     * persistent entry.
     */
    override fun isSameAs(other: Item<*>): Boolean = other is CarouselListItem
}

/*
 * A row holding a horizontal strip of category headers built from content items, one
 * CarouselHeaderItem per distinct category. setItems rebuilds the headers, and at most one of them
 * is checked. selectedCategory carries the choice across rebuilds: a surviving category stays
 * checked, and otherwise the first header is chosen. Binding attaches the decoration, layout
 * manager and adapter, applies a pending header selection once, and restores the state saved by
 * unbind. A bind that has nothing to restore and no selection selects position 0.
 * scrollToPositionIfNeeded selects a header and brings it into view.
 */
package app.carousel.items

import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.recycler.binding.ViewBindingItem
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.GroupieViewHolder
import app.ui.binding3.CarouselRecyclerBinding
import properties.Categorizable
import recycler.hasItemDecoration
import app.lifecycle.LayoutIds
import app.payment3.Switchable

internal class CarouselWithHeadersItem(
    private val carouselDecoration: RecyclerView.ItemDecoration,
    private val adapter: GroupAdapter<*>,
    private var pendingHeaderSelection: String?,
    private val id: Long,
    private val tag: String,
    private val accessibilityEnabled: Boolean
) : ViewBindingItem<CarouselRecyclerBinding>() {

    private var recyclerView: RecyclerView? = null
    /**
     * The category of the checked header, kept so a rebuild can check the same one again.
     */
    private var selectedCategory: String? = null

    private var layoutState: Parcelable? = null

    private var items: List<CarouselHeaderItem> = emptyList()

    override fun getLayout() = LayoutIds.carouselRecyclerItem

    override fun getSpanSize() = 1

    override fun createBinding(view: View) = CarouselRecyclerBinding.bind(view)

    override fun CarouselRecyclerBinding.bindBinding(
        index: Int,
        payloads: List<Any>
    ) {
        recyclerView = recycler

        if (accessibilityEnabled) {
            recycler.itemAnimator = null
        }

        if (!recycler.hasItemDecoration(carouselDecoration)) {
            recycler.addItemDecoration(carouselDecoration)
        }
        if (recycler.layoutManager == null) {
            recycler.layoutManager =
                LinearLayoutManager(recycler.context, RecyclerView.HORIZONTAL, false)
        }

        recycler.swapAdapter(adapter, true)

        // This matches the category exactly and runs at most once; it is cleared even when no
        // header matches. recyclerView is already set above, so the scroll call here works.
        pendingHeaderSelection?.apply {
            for (i in 0 until adapter.itemCount) {
                if (adapter.getItem(i) is Categorizable) {
                    if ((adapter.getItem(i) as Categorizable).category == this) {
                        scrollToPositionIfNeeded(i)
                        break
                    }
                }
            }
            pendingHeaderSelection = null
        }

        // Captured before layoutState is cleared, so the check below knows whether a position was
        // restored.
        val restoringState = layoutState != null
        recycler.layoutManager!!.onRestoreInstanceState(layoutState)
        layoutState = null

        // The first header is selected only on a fresh bind with no selection.
        if (!restoringState && selectedCategory == null) {
            scrollToPositionIfNeeded(0)
        }
    }

    fun setItems(items: List<Item<*>>) {
        // Example: content categories [A, A, B, C, B] give headers A, B and C with headerIds 0, 1
        // and 2, each with totalItemCount 3. Every Categorizable item must have a non-null
        // category, or toHeaderItem throws.
        this.items = items.asSequence()
            .filter { isCategorizable(it) }
            .distinctBy { toCategory(it) }
            .let { sequence ->
                sequence.mapIndexed { index, item -> toHeaderItem(sequence, index, item) }
                    .toList()
            }
        // The adapter must hold the new headers first, because updateSelection reads them back
        // from it.
        adapter.update(this.items)
        // If the old category is gone, indexOfFirst returns -1 and updateSelection falls back to
        // position 0.
        updateSelection(findSelectedPosition())
    }

    override fun unbind(viewHolder: GroupieViewHolder<CarouselRecyclerBinding>) {
        viewHolder.binding?.recycler?.removeItemDecoration(carouselDecoration)
        layoutState = viewHolder.binding?.recycler?.layoutManager?.onSaveInstanceState()
        super.unbind(viewHolder)
    }

    private fun findSelectedPosition(): Int {
        return items.indexOfFirst { it.category == selectedCategory }
    }

    private fun updateSelection(updatedPosition: Int) {
        // Positions of -1 or past the end are reset to 0; with three headers, position 5 becomes
        // 0.
        val position =
            if (updatedPosition > (adapter.itemCount - 1) || updatedPosition == RecyclerView.NO_POSITION) {
                0
            } else {
                updatedPosition
            }

        // Every Switchable header is set and notified, so each one redraws its checked state, and
        // the checked one's category is recorded.
        for (index in 0 until adapter.itemCount) {
            val item = adapter.getItem(index)
            if (item is Switchable<*>) {
                item.setChecked(index == position)
                if (item.isChecked()) {
                    selectedCategory = (item as Categorizable).category
                }
                adapter.notifyItemChanged(index)
            }
        }
    }

    fun scrollToPositionIfNeeded(position: Int) {
        // Negative positions are ignored. Before the first bind, neither the selection nor the
        // scroll changes.
        if (position > -1) {
            recyclerView?.apply {
                updateSelection(position)
                (layoutManager as LinearLayoutManager?)?.apply {
                    val firstVisibleItemPosition = findFirstVisibleItemPosition()
                    val lastVisibleItemPosition = findLastVisibleItemPosition()
                    // It scrolls only when the position lies outside the visible range between the
                    // first and last visible items.
                    if (position < firstVisibleItemPosition || position > lastVisibleItemPosition) {
                        smoothScrollToPosition(position)
                    }
                }
            }
        }
    }

    override fun getId(): Long {
        return id
    }

    companion object {
        private fun CarouselWithHeadersItem.toHeaderItem(
            sequence: Sequence<Item<*>>,
            index: Int,
            item: Item<*>
        ): CarouselHeaderItem {
            // The count of the distinct sequence becomes each header's total, and the index
            // becomes its headerId.
            return CarouselHeaderItem(
                sequence.count(),
                (item as Categorizable).category!!,
                index,
                tag
            )
        }

        private fun toCategory(it: Item<*>) = (it as Categorizable).category

        private fun isCategorizable(it: Item<*>) = it is Categorizable
    }
}

/*
 * Shows a two-row carousel as one Groupie group: a header row at child position 0 and an item row
 * at position 1. Each row is backed by its own inner GroupAdapter, created in init. Observers on
 * both inner adapters turn their data changes into change, insert and remove notifications on this
 * outer group. The itemsEmpty flag hides both rows by reporting zero children while the item
 * adapter is empty. A header click scrolls the item row to that header's category, and without
 * accessibility, selecting an item scrolls the header row to the matching category.
 */
package carousel

import androidx.recyclerview.widget.RecyclerView
import app.carousel.items.CarouselRecyclerViewItem
import app.carousel.items.CarouselSectionItem
import app.carousel.items.CarouselWithHeadersItem
import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.NestedGroup
import properties.Categorizable

/**
 * The decorations and ids go to the two child sections. The tag is passed to both sections and
 * also prefixes the out-of-range message in getGroup.
 */
class CarouselGroup(
        itemDecoration: RecyclerView.ItemDecoration,
        headerDecoration: RecyclerView.ItemDecoration,
        initialHeaderSelection: String?,
        recyclerViewItemId: Long,
        recyclerViewHeaderId: Long,
        private val tag: String,
        private val accessibilityEnabled: Boolean
) : NestedGroup() {
    private val itemSection: CarouselRecyclerViewItem
    private val headerSection: CarouselWithHeadersItem
    /**
     * True while the item adapter has no items. While it is set, this group reports no children,
     * so both rows disappear together.
     */
    private var itemsEmpty: Boolean
    /**
     * Decides only when to send insert or remove notifications for the header row. It does not
     * affect the child count.
     */
    private var headersEmpty: Boolean
    /**
     * With accessibility on, builds a CarouselSectionItem without a selection listener. Otherwise
     * builds a CarouselRecyclerViewItem whose listener keeps the header row in step with the
     * selected item.
     */
    private fun createItemSection(
            itemDecoration: RecyclerView.ItemDecoration,
            itemAdapter: GroupAdapter<GroupieViewHolder>,
            headerAdapter: GroupAdapter<GroupieViewHolder>,
            initialHeaderSelection: String?,
            recyclerViewItemId: Long
    ): CarouselRecyclerViewItem {
        return if (accessibilityEnabled) CarouselSectionItem(
                itemDecoration,
                itemAdapter,
                initialHeaderSelection,
                recyclerViewItemId,
                tag
        ) else CarouselRecyclerViewItem(itemDecoration, itemAdapter, object : CarouselRecyclerViewItem.OnItemSelectedListener {
            override fun onItemSelected(item: Item<*>) {
                if (item is Categorizable) {
                    // Scans for the first header whose category equals the selected item's
                    // category. For example, an item in category B with headers A, B, C scrolls
                    // the header row to index 1. Nothing scrolls when no header matches.
                    for (i in 0 until headerAdapter.getItemCount()) {
                        val headerItem = headerAdapter.getItem(i)
                        if (headerItem is Categorizable) {
                            if ((headerItem as Categorizable).category ==
                                            (item as Categorizable).category
                            ) {
                                headerSection.scrollToPositionIfNeeded(i)
                                break
                            }
                        }
                    }
                }
            }
        }, initialHeaderSelection, recyclerViewItemId, tag)
    }

    init {
        val headerAdapter = GroupAdapter<GroupieViewHolder>()
        val itemAdapter = GroupAdapter<GroupieViewHolder>()
        // The header section is built first because the item section's selection listener refers
        // to it.
        headerSection = CarouselWithHeadersItem(
                headerDecoration, headerAdapter, initialHeaderSelection,
                recyclerViewHeaderId, tag, accessibilityEnabled
        )
        itemSection = createItemSection(
                itemDecoration, itemAdapter, headerAdapter,
                initialHeaderSelection, recyclerViewItemId
        )
        // These indices must match the fixed positions returned by getGroup() and getPosition().
        add(0, headerSection)
        add(1, itemSection)
        // Every item-adapter event ends in onAdaptersChanged. That call rebuilds the header row
        // from the current items and scrolls the item row back to its start.
        itemAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                this@CarouselGroup.onChanged(itemSection)
                onAdaptersChanged()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                // The outer group sees the whole item row as one child at position 1, so any inner
                // range change is reported as a change to that single child. positionStart and
                // itemCount are not forwarded.
                this@CarouselGroup.onItemRangeChanged(itemSection, 1, 1, payload)
                onAdaptersChanged()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // Read after the insert has landed, so a nonzero count means the row now has
                // content. Only the change from empty to nonempty reports the item row as
                // inserted.
                val wasEmpty = itemAdapter.itemCount == 0
                if (itemsEmpty && !wasEmpty) {
                    // items are now visible. Notify the item section to show.
                    itemsEmpty = false
                    this@CarouselGroup.onItemRangeInserted(itemSection, 1, 1)
                }
                onAdaptersChanged()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                // Only the change from nonempty to empty reports the item row as removed. Removals
                // that leave items behind just refresh the header row.
                val isEmpty = itemAdapter.itemCount == 0
                if (isEmpty && !itemsEmpty) {
                    // items are now empty. Notifies the item section to hide.
                    itemsEmpty = true
                    this@CarouselGroup.onItemRangeRemoved(itemSection, 1, 1)
                }
                onAdaptersChanged()
            }

            override fun onItemRangeMoved(
                    fromPosition: Int,
                    toPosition: Int,
                    itemCount: Int
            ) {
                onAdaptersChanged()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                this@CarouselGroup.onItemRangeChanged(itemSection, 1, 1)
                onAdaptersChanged()
            }
        })
        // Matches the item adapter's count at this point, so getItemCount starts out consistent
        // with the adapter.
        itemsEmpty = itemAdapter.itemCount == 0
        // Handles only inserts and removes. It reports the header row at position 0 as appearing
        // or disappearing when the header adapter turns nonempty or empty.
        headerAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                val wasEmpty = headerAdapter.itemCount == 0
                if (headersEmpty && !wasEmpty) {
                    headersEmpty = false
                    this@CarouselGroup.onItemRangeInserted(headerSection, 0, 1)
                }
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                val isEmpty = headerAdapter.itemCount == 0
                if (isEmpty && !headersEmpty) {
                    headersEmpty = true
                    this@CarouselGroup.onItemRangeRemoved(headerSection, 0, 1)
                }
            }
        })
        headersEmpty = headerAdapter.itemCount == 0
        headerAdapter.setOnItemClickListener { item: Item<*>, _ ->
            onItemClicked(
                headerAdapter,
                item
            )
        }
    }

    /**
     * Scrolls the item row to the clicked header's category, then scrolls the header row to that
     * header's own index. A Categorizable header with a null category throws at the !! check.
     */
    private fun onItemClicked(headerAdapter: GroupAdapter<GroupieViewHolder>, item: Item<*>) {
        if (item is Categorizable) {
            val category = item.category
            itemSection.scrollToSection(category!!)
        }
        headerSection.scrollToPositionIfNeeded(indexOfItem(headerAdapter, item))
    }

    /**
     * Called after every item-adapter event. The header refresh comes before the scroll back to
     * the start.
     */
    private fun onAdaptersChanged() {
        updateHeaderSelection()
        itemSection.smoothScrollToStart()
    }

    // The carousel shows no groups while it has no items
    override fun getItemCount(): Int {
        return if (itemsEmpty) 0 else 2
    }

    /**
     * Positions 0 and 1 are valid only while items exist. Any other request throws.
     */
    public override fun getGroup(position: Int): Group {
        if (!itemsEmpty) {
            when (position) {
                0 -> return headerSection
                1 -> return itemSection
            }
        }
        throw IndexOutOfBoundsException(
                "$tag Attempted to get position=$position, in Carousel with size=${getItemCount()}"
        )
    }

    /**
     * Must agree with getItemCount().
     */
    override fun getGroupCount(): Int {
        return (if (itemsEmpty) 0 else 2)
    }

    /**
     * Matches by identity rather than equality. Returns -1 for an unknown group or while the
     * carousel is empty.
     */
    public override fun getPosition(group: Group): Int {
        if (!itemsEmpty) {
            if (group === headerSection) {
                return 0
            } else if (group === itemSection) {
                return 1
            }
        }
        return -1
    }

    /**
     * Copies the item section's current items into the header section, so the header content
     * follows each item change.
     */
    private fun updateHeaderSelection() {
        headerSection.setItems(itemSection.getItems())
    }

    /**
     * Returns the first position whose item equals the given one, or -1 if none does.
     */
    private fun indexOfItem(
            groupAdapter: GroupAdapter<*>,
            item: Item<*>
    ): Int {
        for (i in 0 until groupAdapter.itemCount) {
            if (groupAdapter.getItem(i) == item) {
                return i
            }
        }
        return -1
    }

    fun resetScroll() {
        itemSection.scrollTo(0)
    }

    /**
     * Content enters only through the item section, and the header row is then rebuilt from it by
     * the item-adapter observer.
     */
    fun setItems(newItems: List<Item<*>>) {
        itemSection.setItems(newItems)
    }

    fun setItemsArray(vararg items: Item<*>) {
        setItems(listOf(*items))
    }

    companion object
}

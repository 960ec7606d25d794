/*
 * A carousel variant that shows the items of only one section at a time instead of scrolling to
 * it. It keeps the full list in items and the current section in selectedSection. setItems and
 * scrollToSection both go through filterItemsBySection, which passes the subset to the base
 * setItems. Snapping, index scrolling and scrolling to start are turned off. When the number of
 * distinct categories changes, the next base update also calls notifyDataSetChanged.
 */
package app.carousel.items

import androidx.recyclerview.widget.RecyclerView
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Item
import app.ui.binding3.CarouselRecyclerBinding
import properties.Categorizable

internal class CarouselSectionItem(
    carouselDecoration: RecyclerView.ItemDecoration,
    adapter: GroupAdapter<*>,
    pendingHeaderSelection: String?,
    id: Long,
    tag: String
) : CarouselRecyclerViewItem(
    carouselDecoration,
    adapter,
    null,
    pendingHeaderSelection,
    id,
    tag
) {

    private var items: List<Item<*>> = emptyList()
    private var selectedSection: String? = pendingHeaderSelection
    private var sectionCount = 0
    private var sectionsChanged = false

    override fun attachSnapHelper(recyclerView: RecyclerView) {
        // Do nothing
    }

    override fun scrollToSection(section: String) {
        selectedSection = section
        filterItemsBySection(section)
    }

    override fun scrollTo(index: Int) {
        // Do nothing
    }

    override fun shouldNotifyOnSet(): Boolean {
        // apply returns the value read before the reset, so each change causes at most one full
        // refresh.
        return sectionsChanged.apply { sectionsChanged = false }
    }

    override fun setItems(newItems: List<Item<*>>) {
        items = newItems
        // With nothing selected yet, the first item's category is used if that item is
        // Categorizable; otherwise the section stays null.
        val section = selectedSection ?: newItems.firstOrNull()?.let {
            if (it is Categorizable) it.category else null
        }

        // Counts distinct categories; for example, [A, A, B] gives 2, and a later list with three
        // categories sets sectionsChanged.
        val itemsCount = items.filterIsInstance<Categorizable>()
            .distinctBy { it.category }.size
        // This must be set before filterItemsBySection, because the base setItems reads it through
        // shouldNotifyOnSet.
        sectionsChanged = sectionCount != itemsCount
        sectionCount = itemsCount

        filterItemsBySection(section)
    }

    override fun getItems(): List<Item<*>> {
        return ArrayList(items)
    }

    private fun filterItemsBySection(section: String?) {
        // The match is exact and case-sensitive, unlike the base scrollToSection. If nothing
        // matches, such as section "C" when the items hold only A and B, the first category found
        // (A) is shown. With no Categorizable items at all, every item is shown.
        val itemsInSection = when {
            // Filter only by section if available
            section != null -> items.filter { it is Categorizable && it.category == section }
            else -> items
        }.ifEmpty {
            // If no items, filter only by the first section
            val firstSection = items
                .firstNotNullOfOrNull { it as? Categorizable }
                ?.category
            when (firstSection) {
                null -> items
                else -> items.filter { it is Categorizable && it.category == firstSection }
            }
        }
        super.setItems(itemsInSection)
    }

    override fun smoothScrollToStart() {
        // Do nothing
    }

    override fun onBindExtras(
        viewBinding: CarouselRecyclerBinding,
        payloads: List<Any>
    ) {
        // Clearing the animator on each bind makes section swaps appear without item animations.
        viewBinding.recycler.itemAnimator = null
    }
}

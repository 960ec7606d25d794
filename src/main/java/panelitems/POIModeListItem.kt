package panelitems

import android.view.View
import databinding.ListItemBinding
import imageloading.loadUrl
import panelresources.DividerStyle
import app.mapmodels.PoiFilter
import ui.recycler.binding.ViewBindingItem

/**
 * POI type filter选择项
 */
data class POIModeListItem(private val poiFilter: PoiFilter) : ViewBindingItem<ListItemBinding>() {

    companion object Factory {
        fun create(
            poiFilter: PoiFilter,
            onItemClicked: (PoiFilter) -> Unit,
        ): POIModeListItem {
            val item = POIModeListItem(poiFilter)
            item.onItemClicked = onItemClicked
            return item
        }
    }

    /**
     * Assigned only in create(); without it a click throws UninitializedPropertyAccessException.
     */
    private lateinit var onItemClicked: (PoiFilter) -> Unit

    override fun initializeViewBinding(view: View): ListItemBinding = ListItemBinding.bind(view)

    override fun getIdentifier(): Long = poiFilter.hashCode().toLong()

    override fun getType(): Int = DividerStyle.ITEM_TYPE

    override fun bindBinding(viewBinding: ListItemBinding, position: Int, payloads: List<Any>) {
        with(viewBinding) {
            // selection styling
            this.applySelection(poiFilter.enabled)

            logo.loadUrl(poiFilter.iconUrl)
            label.text = poiFilter.displayName
            // Set on every bind so a recycled row reports this filter, not an earlier one.
            root.setOnClickListener { handleClick() }
        }
    }

    private fun handleClick() {
        onItemClicked(poiFilter)
    }
}

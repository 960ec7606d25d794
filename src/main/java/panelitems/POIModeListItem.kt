/*
 * Shows one POI filter as a row with its icon and title, and hands the whole filter back on tap.
 * create attaches the callback. bindBinding styles the row from the filter's isEnabled flag and
 * wires the click through handleClick.
 */
package panelitems

import android.view.View
import databinding.ListItemBinding
import app.image.loadUrl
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

    private lateinit var onItemClicked: (PoiFilter) -> Unit

    override fun createBinding(view: View): ListItemBinding = ListItemBinding.bind(view)

    /**
     * The id follows the filter's hashCode, so filters that hash equally share an id.
     */
    override fun getId(): Long = poiFilter.hashCode().toLong()

    override fun getLayout(): Int = DividerStyle.ITEM_TYPE

    override fun ListItemBinding.bindBinding(position: Int, payloads: List<Any>) {
        with(this) {
            // selection styling
            this.applySelection(poiFilter.isEnabled)

            // The logo is loaded from the filter's URL rather than a bundled drawable, unlike the
            // other rows.
            logo.loadUrl(poiFilter.iconUrl)
            label.text = poiFilter.title
            root.setOnClickListener { handleClick() }
        }
    }

    private fun handleClick() {
        onItemClicked(poiFilter)
    }
}

/*
 * Shows one map type choice in the control panel list and reports taps with that type. create
 * builds the item and attaches the callback. bindBinding styles the row through applySelection,
 * fills the logo and label, and routes the row's click through handleClick to the callback.
 */
package panelitems

import android.view.View
import com.velrilia.mobility.app.norretor.map.panel.MapControlPanelView
import databinding.ListItemBinding
import app.resources.ResourceIds
import app.map5.MapType
import panelresources.DividerStyle
import panelresources.R
import ui.recycler.binding.ViewBindingItem

/**
 * Map type selection item: shows the logo and label that belong to the item's MapType.
 */
data class MapTypeListItem(private val mapTypeItem: MapControlPanelView.MapTypeItem) : ViewBindingItem<ListItemBinding>() {

    companion object Factory {
        fun create(
            mapType: MapControlPanelView.MapTypeItem,
            onItemClicked: (MapType) -> Unit,
        ): MapTypeListItem {
            val item = MapTypeListItem(mapType)
            item.onItemClicked = onItemClicked
            return item
        }
    }

    /**
     * create sets this right after construction, and it must be set before handleClick runs.
     * Because it is outside the constructor, the data class equality and hashCode ignore it.
     */
    private lateinit var onItemClicked: (MapType) -> Unit

    override fun createBinding(view: View): ListItemBinding = ListItemBinding.bind(view)

    /**
     * The id comes from the wrapped item's hashCode, so two rows whose items hash equally share an
     * id.
     */
    override fun getId(): Long = mapTypeItem.hashCode().toLong()

    override fun getLayout(): Int = DividerStyle.ITEM_TYPE

    override fun ListItemBinding.bindBinding(position: Int, payloads: List<Any>) {
        with(this) {
            // Selection styling is handled in ListItemBinding.applySelection()
            this.applySelection(mapTypeItem.selected)
            // Only SATELLITE and TRANSIT set a logo and label here.
            when (mapTypeItem.mapType) {
                MapType.SATELLITE -> {
                    logo.setImageResource(R.drawable.ic_satellite)
                    label.setText(ResourceIds.MAP_TYPE_SATELLITE)
                }
                MapType.TRANSIT -> {
                    logo.setImageResource(R.drawable.ic_transit)
                    label.setText(ResourceIds.MAP_TYPE_TRANSIT)
                }
            }

            // This is set on every bind and replaces any listener the view held from an earlier
            // item.
            root.setOnClickListener { handleClick() }
        }
    }

    private fun handleClick() {
        onItemClicked(mapTypeItem.mapType)
    }
}

/*
 * Shows the on-demand zone toggle row with a fixed logo and label, and reports taps through a
 * callback that takes no argument. create builds the item and attaches the callback. bindBinding
 * passes the item's selected flag to applySelection and routes the row's click through
 * handleClick.
 */
package panelitems

import android.view.View
import com.velrilia.mobility.app.norretor.map.panel.MapControlPanelView
import databinding.ListItemBinding
import app.resources.ResourceIds
import panelresources.DividerStyle
import panelresources.R
import ui.recycler.binding.ViewBindingItem

/**
 * Toggle item for the on-demand zone.
 */
data class OnDemandZoneListItem(private val onDemandZoneItem: MapControlPanelView.OnDemandZoneItem) : ViewBindingItem<ListItemBinding>() {

    companion object Factory {
        fun create(
            onDemandZoneItem: MapControlPanelView.OnDemandZoneItem,
            onItemClicked: () -> Unit,
        ): OnDemandZoneListItem {
            val item = OnDemandZoneListItem(onDemandZoneItem)
            item.onItemClicked = onItemClicked
            return item
        }
    }

    /**
     * create assigns this, and it must be set before handleClick runs. The data class equality
     * ignores it because it is outside the constructor.
     */
    private lateinit var onItemClicked: () -> Unit

    override fun createBinding(view: View): ListItemBinding = ListItemBinding.bind(view)

    override fun getId(): Long = onDemandZoneItem.hashCode().toLong()

    override fun getLayout(): Int = DividerStyle.ITEM_TYPE

    override fun ListItemBinding.bindBinding(position: Int, payloads: List<Any>) {
        with(this) {
            // Selection styling is handled in ListItemBinding.applySelection()
            this.applySelection(onDemandZoneItem.selected)

            logo.setImageResource(R.drawable.ic_on_demand_zone)
            label.setText(ResourceIds.ON_DEMAND_ZONE)

            // This replaces any listener left on the view, so the click reaches the item bound
            // now.
            root.setOnClickListener { handleClick() }
        }
    }

    private fun handleClick() {
        onItemClicked()
    }
}

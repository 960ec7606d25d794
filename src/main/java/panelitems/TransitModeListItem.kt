/*
 * Shows one transit mode choice using the icon and label carried by its mode, and reports taps
 * with that mode. create attaches the callback. bindBinding styles the row from the selected flag,
 * fills the logo and label from transitMode, and routes the click through handleClick.
 */
package panelitems

import android.view.View
import com.velrilia.mobility.app.norretor.map.panel.MapControlPanelView
import databinding.ListItemBinding
import panelresources.DividerStyle
import ui.recycler.binding.ViewBindingItem
import app.transit.FeatureToggle

/**
 * Transit模式选择项
 */
data class TransitModeListItem(private val transitModeItem: MapControlPanelView.TransitModeItem) : ViewBindingItem<ListItemBinding>() {

    companion object Factory {
        fun create(
            transitModeItem: MapControlPanelView.TransitModeItem,
            onItemClicked: (FeatureToggle) -> Unit,
        ): TransitModeListItem {
            val item = TransitModeListItem(transitModeItem)
            item.onItemClicked = onItemClicked
            return item
        }
    }

    /**
     * create assigns this, and it must be set before handleClick runs. It is outside the data
     * class equality.
     */
    private lateinit var onItemClicked: (FeatureToggle) -> Unit

    override fun createBinding(view: View): ListItemBinding = ListItemBinding.bind(view)

    override fun getId(): Long = transitModeItem.hashCode().toLong()

    override fun getLayout(): Int = DividerStyle.ITEM_TYPE

    override fun ListItemBinding.bindBinding(position: Int, payloads: List<Any>) {
        with(this) {
            // Selection styling is handled in ListItemBinding.applySelection()
            this.applySelection(transitModeItem.selected)
            logo.setImageResource(transitModeItem.transitMode.iconRes)
            label.setText(transitModeItem.transitMode.name)
            // Rebinding replaces any earlier listener, so a reused view reports the mode of the
            // item bound now.
            root.setOnClickListener { handleClick() }
        }
    }

    private fun handleClick() {
        onItemClicked(transitModeItem.transitMode)
    }
}

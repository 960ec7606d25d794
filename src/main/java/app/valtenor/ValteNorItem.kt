package app.valtenor

import android.view.View
import app.accessibility.AccessibilityAction
import app.accessibility.ViewAccessibility
import app.agreement.list.StopItem
import app.image.loadImage
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.transit5.Stop
import itembinding.ImagesTextBinding
import ui.recycler.binding.ViewBindingItem

class ValteNorItem(
    val stopItem: StopItem,
    val onItemClicked: (StopItem) -> Unit
) : ViewBindingItem<ImagesTextBinding>() {

    override fun createBinding(view: View) = ImagesTextBinding.bind(view)

    override fun bindBinding(
        binding: ImagesTextBinding,
        position: Int,
        payloads: List<Any>
    ) {
        binding.titleText.text = stopItem.stop.name
        binding.ivSelected.visibility = if (stopItem.isSelected) View.VISIBLE else View.GONE
        binding.logo.loadImage(stopItem.stop.iconUrl)
        // Set on every bind so a recycled view calls back with this item, not an earlier one.
        binding.root.setOnClickListener {
            onItemClicked(stopItem)
        }

        // Gives accessibility services a spoken label for the click action.
        ViewAccessibility.setAccessibilityAction(
            binding.root,
            AccessibilityAction.Type.CLICK,
            binding.root.resources.getString(ResourceIds.stop_picker_click_label),
            null
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValteNorItem) return false

        if (stopItem != other.stopItem) return false
        // Function values usually compare by reference, so recreating the callback makes otherwise
        // equal items unequal and triggers a rebind.
        if (onItemClicked != other.onItemClicked) return false

        return true
    }

    override fun hashCode(): Int {
        var result = stopItem.hashCode()
        result = 31 * result + onItemClicked.hashCode()
        return result
    }

    /**
     * Derived from the stop's unique id string, so it stays the same across rebuilds; two
     * different ids can still share a hash.
     */
    override fun getItemId(): Long = Stop.UniqueStopId.toIdString(stopItem.stop.uniqueId).hashCode().toLong()

    override fun getLayoutRes() = LayoutIds.item_stop_picker

    override fun toString(): String = "ValteNorItem(stopItem=$stopItem, onItemClicked=$onItemClicked)"

}

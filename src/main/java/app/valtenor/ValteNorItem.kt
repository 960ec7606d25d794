/*
 * Binds one selectable stop row in a RecyclerView list. It shows the stop name and icon, shows the
 * second image only when the stop is selected, and passes row clicks to the supplied callback
 * along with the same StopItem. Equality covers both the stop item and the callback, while the
 * stable id comes only from the stop's unique id.
 */
package app.valtenor

import android.view.View
import accessibility.ViewAccessibility
import nodeinfo.NodeInfo.AccessibilityAction
import app.agreement.list.StopItem
import app.image.loadImageWithCallback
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

    override fun ImagesTextBinding.bindBinding(
        position: Int,
        payloads: List<Any>
    ) {
        val binding = this
        binding.titleText.text = stopItem.stop.name
        binding.secondImage.visibility = if (stopItem.isSelected) View.VISIBLE else View.GONE
        binding.firstImage.loadImageWithCallback(stopItem.stop.iconUrl)
        binding.root.setOnClickListener {
            onItemClicked(stopItem)
        }

        // Labels the row's click action for accessibility services with the stop picker click
        // text.
        ViewAccessibility.setAction(
            binding.root,
            AccessibilityAction.CLICK,
            binding.root.resources.getString(ResourceIds.stop_picker_click_label),
            null
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValteNorItem) return false

        if (stopItem != other.stopItem) return false
        if (onItemClicked != other.onItemClicked) return false

        return true
    }

    override fun hashCode(): Int {
        var result = stopItem.hashCode()
        result = 31 * result + onItemClicked.hashCode()
        return result
    }

    /**
     * Takes the 32-bit hash of the id string and widens it to Long, so the id depends on the stop
     * and not on whether it is selected.
     */
    override fun getId(): Long = stopItem.stop.uniqueId.toIdString().hashCode().toLong()

    override fun getLayout() = LayoutIds.item_stop_picker

    override fun toString(): String = "ValteNorItem(stopItem=$stopItem, onItemClicked=$onItemClicked)"

}

/*
 * Binds one catalog folder as a clickable row showing its name, its description, an optional icon
 * and a check mark for the selected state. The factory sets the click callback and the selection
 * after construction. bindBinding reads both, and unbind cancels any icon load still in flight.
 */
package app.catalog.accordion

import databinding.CatalogFolderBinding
import app.image.cancelForView
import app.image.loadUrl
import catalog2.CatalogFolder
import resources.R
import com.xwray.groupie.viewbinding.GroupieViewHolder
import ui.recycler.binding.ViewBindingItem
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import androidx.core.view.isVisible

class CatalogFolderItem(
    val node: CatalogFolder
) : ViewBindingItem<CatalogFolderBinding>() {

    /**
     * Neither field takes part in equals or hashCode, so items that differ only in these compare
     * equal.
     */
    var clickListener: ((CatalogFolder) -> Unit)? = null
    var selected: Boolean = false

    private fun onItemClicked(view: View) {
        clickListener?.invoke(node)
    }

    override fun createBinding(view: View) = CatalogFolderBinding.bind(view)

    override fun CatalogFolderBinding.bindBinding(position: Int, payloads: List<Any>) {
        val binding = this
        binding.title.text = node.name
        binding.subtitle.text = node.description

        binding.title.contentDescription = node.name
        binding.subtitle.contentDescription = node.description

        // Copied to a local so the null check can smart-cast it. A missing URL clears the old
        // drawable so a recycled view shows no stale icon.
        val iconUrl = node.iconUrl
        if (iconUrl != null) {
            binding.icon.isVisible = true
            binding.icon.loadUrl(iconUrl)
        } else {
            binding.icon.setImageDrawable(null)
            binding.icon.isVisible = false
        }

        binding.root.setOnClickListener(::onItemClicked)
        // A non-null label with a null command only renames the spoken click action, and the click
        // still reaches the listener set above.
        ViewCompat.replaceAccessibilityAction(
            binding.root,
            AccessibilityActionCompat.ACTION_CLICK,
            binding.root.context.getString(R.string.content_description_catalog_folder_action),
            null
        )
        binding.checked.isVisible = selected
        binding.checked.contentDescription = binding.checked.context.getString(R.string.content_description_catalog_node_selected)
    }

    override fun unbind(viewHolder: GroupieViewHolder<CatalogFolderBinding>) {
        viewHolder.binding.icon.cancelForView()
        super.unbind(viewHolder)
    }

    /**
     * The id comes from the folder node, while equals compares the whole node.
     */
    override fun getId(): Long = node.id

    override fun getLayout(): Int = catalogui.R.layout.catalog_folder

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CatalogFolderItem) return false
        if (node != other.node) return false
        return true
    }

    override fun hashCode(): Int {
        return node.hashCode()
    }

    override fun toString(): String {
        return "CatalogFolderItem(node=$node)"
    }
}

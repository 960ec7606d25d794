/*
 * Binds a catalog group header that shows the group title, the selected child as an icon or else
 * as its name, and an expand icon. Clicks and the click accessibility action go to the registered
 * ExpandableFoldoutItem. The expandedStream subscription redraws the icon's checked state and
 * state description on each emission. registerToggle has to run before bind, because the toggle,
 * the action label and the subscription are all decided at bind time.
 */
package app.catalog.accordion

import databinding.CatalogGroupBinding
import app.image.cancelForView
import app.image.loadUrl
import catalog2.CatalogFolder
import catalog2.CatalogGroup
import catalog2.CatalogItem
import catalog2.CatalogNode
import catalog2.nodeName
import resources.R
import ui.recycler.binding.DisposableBindingItem
import ui.recycler.binding.DisposableViewHolder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import androidx.core.view.isVisible
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.internal.disposables.DisposableContainer

/**
 * Expandable group header. A foldout registers itself through registerToggle; a nested group
 * header that no foldout registers binds without a toggle and ignores clicks.
 */
class CatalogGroupItem(
    val node: CatalogGroup,
    val selectedChild: CatalogNode?,
    private val disposableScope: DisposableContainer,
) : DisposableBindingItem<CatalogGroupBinding>(disposableScope), ExpandableFoldoutItem.Owner {

    /**
     * Set only through registerToggle, and every read is guarded by isInitialized, so an
     * unregistered header never throws.
     */
    private lateinit var expandableContent: ExpandableFoldoutItem

    private fun onToggleClicked(view: View) {
        if (::expandableContent.isInitialized) expandableContent.onToggleExpanded()
    }

    private fun getExpandLabel(view: View, isExpanded: Boolean): String
    = if (isExpanded) view.context.getString(R.string.content_description_catalog_group_state_expanded)
        else view.context.getString(R.string.content_description_catalog_group_state_collapsed)

    /**
     * Returns the action a click will perform: the collapse action string while expanded and the
     * expand action string while collapsed. getExpandLabel returns the current state instead.
     */
    private fun getCollapseLabel(view: View, isExpanded: Boolean): String
            = if (isExpanded) view.context.getString(R.string.content_description_catalog_group_action_collapse)
        else view.context.getString(R.string.content_description_catalog_group_action_expand)

    private fun updateExpandIcon(binding: CatalogGroupBinding, isExpanded: Boolean) {
        // The expand icon shows its expanded look through the checked state.
        binding.expandIcon.setImageState(
            intArrayOf(if (isExpanded) android.R.attr.state_checked else -android.R.attr.state_checked),
            true
        )
        // The state description uses state wording: "expanded" while expanded and "collapsed" while
        // collapsed.
        ViewCompat.setStateDescription(binding.expandIcon, getExpandLabel(binding.expandIcon, isExpanded))
    }

    override fun createBinding(view: View) = CatalogGroupBinding.bind(view)

    override fun CatalogGroupBinding.bindDisposable(position: Int, payloads: List<Any>): Disposable {
        val binding = this
        binding.title.text = node.name
        binding.imgSelected.bindSelectedChild(binding.lblSelected, selectedChild)
        binding.root.setOnClickListener(::onToggleClicked)
        // Without a registered toggle, both label and command are null, which removes the click
        // action. With a toggle, the label reflects the expansion state at this bind only, since
        // stream emissions update the expand icon but not this action.
        ViewCompat.replaceAccessibilityAction(
            binding.root,
            AccessibilityActionCompat.ACTION_CLICK,
            if (::expandableContent.isInitialized) getCollapseLabel(binding.root, expandableContent.isExpanded) else null,
            null
        )
        ViewCompat.setAccessibilityHeading(binding.root, true)
        // An empty Disposable stands in when there is no stream to follow.
        return if (::expandableContent.isInitialized) {
            expandableContent.expandedStream.subscribe { updateExpandIcon(binding, it) }
        } else {
            Disposables.empty()
        }
    }

    /**
     * Shows the selected child's icon when it has one and its name otherwise, so at most one of
     * image and label is visible. With no selected child, both are hidden and cleared.
     */
    private fun ImageView.bindSelectedChild(lbl: TextView, selectedChild: CatalogNode?) {
        if (selectedChild != null) {
            val iconUrl = when (selectedChild) {
                is CatalogGroup -> selectedChild.iconUrl
                is CatalogFolder -> selectedChild.iconUrl
                is CatalogItem -> selectedChild.iconUrl
            }
            if (iconUrl != null) {
                this.isVisible = true
                lbl.isVisible = false
                this.loadUrl(iconUrl)
                lbl.text = null
            } else {
                this.isVisible = false
                lbl.isVisible = true
                this.setImageDrawable(null)
                lbl.text = selectedChild.nodeName()
                // Reassigning the params requests a new layout pass for the label.
                lbl.layoutParams = lbl.layoutParams as ConstraintLayout.LayoutParams
            }
            // The image carries the node name as its description in both branches, even when the
            // image itself is hidden.
            this.contentDescription = selectedChild.nodeName()
        } else {
            this.setImageDrawable(null)
            lbl.text = null
            this.isVisible = false
            lbl.isVisible = false
            this.contentDescription = null
            lbl.contentDescription = null
        }
    }

    override fun unbind(viewHolder: DisposableViewHolder<CatalogGroupBinding>) {
        // Cancels a pending load of the selected child's icon before the view is recycled.
        viewHolder.binding.imgSelected.cancelForView()
        super.unbind(viewHolder)
    }

    /**
     * A later call replaces the earlier foldout, and the new one takes effect from the next bind.
     */
    override fun registerToggle(onToggleListener: ExpandableFoldoutItem) {
        this.expandableContent = onToggleListener
    }

    override fun getId(): Long = node.id

    override fun getLayout(): Int = catalogui.R.layout.catalog_group

    /**
     * The registered foldout is left out, so equality depends only on node, selection and scope.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CatalogGroupItem) return false
        if (node != other.node) return false
        if (selectedChild != other.selectedChild) return false
        if (disposableScope != other.disposableScope) return false
        return true
    }

    override fun hashCode(): Int {
        var result = node.hashCode()
        result = 31 * result + (selectedChild?.hashCode() ?: 0)
        result = 31 * result + disposableScope.hashCode()
        return result
    }

    override fun toString(): String {
        return "CatalogGroupItem(node=$node, selectedChild=$selectedChild, disposableScope=$disposableScope)"
    }
}

/*
 * Draws one place suggestion row in a Groupie list and reports taps through two relays: a row tap
 * sends its PlaceSelection, while edit and remove choices send ItemClickEvents. Each bind picks
 * the row's title, description, icon tint, visibility and screen-reader labels from the selection
 * type. Home and work rows holding a saved place also get a popup menu and, when an accessibility
 * service is on, matching custom accessibility actions. The popup and the action ids are kept as
 * per-item state, so a later bind or unbind can dismiss or remove them. Items come from
 * createItems and compare equal by selection alone.
 */
package suggestion

import com.jakewharton.rxrelay2.Relay
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import android.content.res.ColorStateList
import android.content.res.Resources
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.isVisible
import app.binding4.ActionBinding
import app.norretor.ui.ItemClickEvent
import app.norretor.suggestion.SuggestionLogHolder.suggestionLogger as NOP
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import app.ext.getAttrColor
import app.ext.isAccessibilityServiceEnabled
import com.xwray.groupie.viewbinding.GroupieViewHolder
import ui.recycler.binding.ViewBindingItem
import app.res4.StatusColors
import divider.DividerStyle
import res.Ids
import app.resources.Menus
import app.resources.ResourceIds
import app.theme.Attr
import com.velrilia.mobility.app.norretor.PlaceSelection

/**
 * Only createItems builds instances, one per selection, all sharing the same two relays.
 */
class PlaceSelectionItem private constructor(
    val placeSelection: PlaceSelection,
    val itemClickedRelay: Relay<PlaceSelection>,
    val moreOptionsClickRelay: Relay<ItemClickEvent>,
) : ViewBindingItem<ActionBinding>() {

    /**
     * Popup behind the more-options button. It is replaced by setupMoreOptionsMenu, and dismissed
     * and nulled by unbind and by the unset home and work branches.
     */
    private var popupMenu: PopupMenu? = null
    /**
     * Ids returned by ViewCompat.addAccessibilityAction for the edit and remove actions; null
     * until showUndoSnackbar adds them and again after unbind.
     */
    private var firstActionId: Int? = null
    private var secondActionId: Int? = null

    override fun createBinding(view: View): ActionBinding {
        return ActionBinding.bind(view)
    }

    override fun ActionBinding.bindBinding(position: Int, payloads: List<Any>) {

        // Set on every bind, so a recycled view reports this item's selection and not the previous
        // one's.
        root.setOnClickListener { itemClickedRelay.accept(placeSelection) }
        val resources = iconView.resources
        // Each branch sets the visibility of description and the more-options button itself,
        // because the view may come from a row of another type.
        when (placeSelection.type) {
            is PlaceSelection.Type.MyLocation -> {
                title.isVisible = true
                title.text = resources.getString(ResourceIds.myLocation)
                iconView.imageTintList = ColorStateList.valueOf(iconView.context.getAttrColor(StatusColors.accent))
                description.isVisible = false
                moreOptions.isVisible = false
                root.contentDescription = title.text.toString()

                ViewCompat.setScreenReaderFocusable(root, true)
                // With a null command the view's own click handling still runs; only the label
                // spoken for the click action changes.
                ViewCompat.replaceAccessibilityAction(root, AccessibilityActionCompat.ACTION_CLICK, resources.getString(ResourceIds.selectPlaceAction), null)
            }

            is PlaceSelection.Type.PickFromMap -> {
                title.isVisible = true
                title.text = resources.getString(ResourceIds.pickFromMap)
                iconView.imageTintList = ColorStateList.valueOf(iconView.context.getAttrColor(StatusColors.accent))
                description.isVisible = false
                moreOptions.isVisible = false

                root.contentDescription = title.text.toString()

                ViewCompat.setScreenReaderFocusable(root, true)
                ViewCompat.replaceAccessibilityAction(root, AccessibilityActionCompat.ACTION_CLICK, resources.getString(ResourceIds.selectPlaceAction), null)
            }

            is PlaceSelection.Type.Home -> {
                title.isVisible = true
                title.text = resources.getString(ResourceIds.home)
                iconView.imageTintList = ColorStateList.valueOf(iconView.context.getAttrColor(StatusColors.accent))
                description.isVisible = true
                val descriptionText: String
                // Equality with PlaceSelection.home selects the not-set case. There the menu,
                // popup and custom actions left by an earlier bind are torn down, and the not-set
                // text is shown.
                if (placeSelection == PlaceSelection.home) {
                    moreOptions.isVisible = false
                    popupMenu?.run {
                        dismiss()
                        popupMenu = null
                    }
                    // Removes the edit and remove actions that a recycled view may still carry
                    // from a row with a saved place.
                    firstActionId?.let { ViewCompat.removeAccessibilityAction(root, it) }
                    secondActionId?.let { ViewCompat.removeAccessibilityAction(root, it) }
                    description.text = resources.getString(ResourceIds.homeNotSet)
                    // Null label restores the default announcement, and the command simply
                    // performs a normal click.
                    ViewCompat.replaceAccessibilityAction(root, AccessibilityActionCompat.ACTION_CLICK, null) { view, _ -> view.performClick() }
                    descriptionText = description.text.toString()
                } else {
                    // The popup is rebuilt on every bind of a saved home row, with both entry
                    // titles filled in from the home placeholder.
                    setupMoreOptionsMenu(moreOptions, resources.getString(ResourceIds.homePlaceholder))
                    // Checked at bind time: custom actions are added only while an accessibility
                    // service is enabled.
                    if (root.context.isAccessibilityServiceEnabled()) {
                        showUndoSnackbar(root, resources, resources.getString(ResourceIds.homePlaceholder))
                    }
                    ViewCompat.replaceAccessibilityAction(root, AccessibilityActionCompat.ACTION_CLICK, resources.getString(ResourceIds.selectHomeAction), null)
                    description.text = placeSelection.name
                    descriptionText = description.text.toString()
                }
                // Title and description go on separate lines, for example the home title, a
                // newline, then the saved place name.
                root.contentDescription = "${title.text}\n$descriptionText"
                ViewCompat.setScreenReaderFocusable(root, true)
            }

            is PlaceSelection.Type.Work -> {
                title.text = resources.getString(ResourceIds.work)

                title.isVisible = true
                iconView.imageTintList = ColorStateList.valueOf(iconView.context.getAttrColor(StatusColors.accent))
                description.isVisible = true
                val descriptionText: String
                // Same flow as the home branch, using the work strings, placeholder and select
                // action.
                if (placeSelection == PlaceSelection.work) {
                    moreOptions.isVisible = false
                    popupMenu?.run {
                        dismiss()
                        popupMenu = null
                    }
                    firstActionId?.let { ViewCompat.removeAccessibilityAction(root, it) }
                    secondActionId?.let { ViewCompat.removeAccessibilityAction(root, it) }
                    ViewCompat.replaceAccessibilityAction(root, AccessibilityActionCompat.ACTION_CLICK, null) { view, _ -> view.performClick() }
                    description.text = resources.getString(ResourceIds.workNotSet)
                    descriptionText = description.text.toString()
                } else {
                    setupMoreOptionsMenu(moreOptions, resources.getString(ResourceIds.workPlaceholder))
                    if (root.context.isAccessibilityServiceEnabled()) {
                        showUndoSnackbar(root, resources, resources.getString(ResourceIds.workPlaceholder))
                    }
                    ViewCompat.replaceAccessibilityAction(root, AccessibilityActionCompat.ACTION_CLICK, resources.getString(ResourceIds.selectWorkAction), null)
                    description.text = placeSelection.name
                    descriptionText = description.text.toString()
                }

                root.contentDescription = "${title.text}\n$descriptionText"
                ViewCompat.setScreenReaderFocusable(root, true)
            }

            is PlaceSelection.Type.Place, is PlaceSelection.Type.RecentSelection -> {
                // Plain suggestions show only the description, with the title and button hidden.
                description.isVisible = true
                description.text = placeSelection.name
                iconView.imageTintList = ColorStateList.valueOf(iconView.context.getAttrColor(Attr.iconTint))
                title.isVisible = false
                moreOptions.isVisible = false
                root.contentDescription = description.text.toString()
                // Iterating root.children plus root and passing view == root makes only the row
                // focusable for screen readers, so the row is read as one item.
                for (view in root.children + root) {
                    ViewCompat.setScreenReaderFocusable(view, view == root)
                }
                ViewCompat.replaceAccessibilityAction(root, AccessibilityActionCompat.ACTION_CLICK, null) { view, _ -> view.performClick() }
            }

            else -> NOP.error(IllegalAccessException("Unable to map PlaceSelection type=${placeSelection.type}")) {
                "Unable to map PlaceSelection type"
            }
        }
        // Runs for every type after the branch, so the icon always comes from the current
        // selection.
        iconView.setImageDrawable(placeSelection.getIcon(iconView.context))
    }

    // Exposes the more-options entries as accessibility actions on the row.
    private fun showUndoSnackbar(
        root: View,
        res: Resources,
        placeHolder: String,
    ) {
        // Actions of an earlier bind are removed first. The returned ids are stored so a later
        // bind or unbind can pass them to ViewCompat.removeAccessibilityAction. Each action emits its event and returns true.
        firstActionId?.let { ViewCompat.removeAccessibilityAction(root, it) }
        secondActionId?.let { ViewCompat.removeAccessibilityAction(root, it) }
        // The label is the edit format filled with the placeholder. Choosing it sends the same
        // Other event as the menu's edit entry.
        firstActionId = ViewCompat.addAccessibilityAction(root, res.getString(ResourceIds.editPlaceFormat, placeHolder)) { _, _ ->
            moreOptionsClickRelay.accept(ItemClickEvent(placeSelection, ItemClickEvent.Type.Other))
            true
        }
        // Mirrors the menu's remove entry by sending a Remove event.
        secondActionId = ViewCompat.addAccessibilityAction(root, res.getString(ResourceIds.removePlaceFormat, placeHolder)) { _, _ ->
            moreOptionsClickRelay.accept(ItemClickEvent(placeSelection, ItemClickEvent.Type.Remove))
            true
        }
    }

    /**
     * Shows the button and replaces any earlier popup with a fresh one anchored to it, aligned to
     * the END side.
     */
    private fun setupMoreOptionsMenu(moreOptions: Button, placeHolder: String) {
        val resources = moreOptions.resources
        moreOptions.isVisible = true

        popupMenu?.run {
            dismiss()
            popupMenu = null
        }

        PopupMenu(moreOptions.context, moreOptions).also { menu ->
            popupMenu = menu
            menu.inflate(Menus.placeOptions)
            menu.gravity = Gravity.END
            // Both titles come from format strings filled with the placeholder, the same labels
            // the accessibility actions use.
            menu.menu.findItem(Ids.editPlace).title = resources.getString(ResourceIds.editPlaceFormat, placeHolder)
            menu.menu.findItem(Ids.removePlace).title = resources.getString(ResourceIds.removePlaceFormat, placeHolder)
            // The item listener is attached on each button click, just before show, and sends
            // choices to onEditMenuItemClick.
            moreOptions.setOnClickListener {
                menu.setOnMenuItemClickListener { menuItem -> onEditMenuItemClick(menu, menuItem) }
                menu.show()
            }
        }
    }

    /**
     * Returns true for every item, including unknown ones. The event is emitted only after
     * menu.dismiss() has run.
     */
    private fun onEditMenuItemClick(menu: PopupMenu, menuItem: MenuItem): Boolean {
        // Edit maps to Type.Other and remove to Type.Remove, the same pair the accessibility
        // actions send. Any other id logs a warning and sends nothing.
        val event: ItemClickEvent? = when (menuItem.itemId) {
            Ids.editPlace -> ItemClickEvent(placeSelection, ItemClickEvent.Type.Other)
            Ids.removePlace -> ItemClickEvent(placeSelection, ItemClickEvent.Type.Remove)
            else -> {
                NOP.warn { "Unsupported menuItem=$menuItem clicked for edit home/work." }
                null
            }
        }
        menu.dismiss()
        if (event != null) {
            moreOptionsClickRelay.accept(event)
        }
        return true
    }

    /**
     * Layout resource that Groupie inflates for this item type.
     */
    override fun getLayout(): Int = DividerStyle.suggestionItem

    /**
     * Equality ignores the relays and the popup state: two items with equal selections compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PlaceSelectionItem

        return placeSelection == other.placeSelection
    }

    /**
     * Kept consistent with equals by hashing the selection alone.
     */
    override fun hashCode(): Int {
        return placeSelection.hashCode()
    }

    companion object {

        /**
         * One item per selection, in list order; an empty list gives an empty list.
         */
        fun createItems(
            placeSelections: List<PlaceSelection>,
            itemClickedRelay: Relay<PlaceSelection>,
            moreOptionsClickRelay: Relay<ItemClickEvent>,
        ): List<PlaceSelectionItem> {
            return placeSelections.map { placeSelection ->
                PlaceSelectionItem(placeSelection, itemClickedRelay, moreOptionsClickRelay)
            }
        }
    }

    override fun unbind(viewHolder: GroupieViewHolder<ActionBinding>) {
        super.unbind(viewHolder)
        // The recycled row may next show an item without these actions, so they go with this one.
        firstActionId?.let { ViewCompat.removeAccessibilityAction(viewHolder.binding.root, it) }
        secondActionId?.let { ViewCompat.removeAccessibilityAction(viewHolder.binding.root, it) }
        // Nulled so the next bind of this item starts without stored action ids.
        firstActionId = null
        secondActionId = null

        // Closes an open popup so it doesn't stay on screen after the row is recycled.
        popupMenu?.run {
            dismiss()
            popupMenu = null
        }
        popupMenu?.dismiss()
    }

}

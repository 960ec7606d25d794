/*
 * Binds one menu row to a list item view. The logo, icon and title come from this item's fields,
 * and a tap passes the wrapped MenuItem2 to clickListener. The item's type chooses the
 * accessibility text and the click label. The description view is hidden on every bind, and
 * descriptionText is used only as a click label.
 */
package menu

import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import databinding.MoreListItemBinding
import app.image.loadUrl
import moreresources.LayoutIds
import ui.recycler.binding.ViewBindingItem
import app.resources.ResourceIds

data class MoreListItem(
    val itemType: MenuItem2,
    val title: String,
    val descriptionText: String?,
    @DrawableRes
    val logoRes: Int?,
    @DrawableRes
    val iconRes: Int?,
    val logoUrl: String?,
    val clickListener: (MenuItem2) -> Unit,
) : ViewBindingItem<MoreListItemBinding>() {

    override fun getLayout(): Int = LayoutIds.moreListItem

    override fun createBinding(view: View): MoreListItemBinding = MoreListItemBinding.bind(view)

    override fun MoreListItemBinding.bindBinding(position: Int, payloads: List<Any>) {
        // The logo shows only when logoRes is set, so a recycled view is hidden again when it is
        // null.
        logo.isVisible = logoRes != null

        logoRes?.let {
            logo.setImageResource(it)
        }

        // The icon shows if either source is set. When both are set, setImageResource is called
        // after loadUrl.
        icon.isVisible = iconRes != null || logoUrl != null

        logoUrl?.let {
            icon.loadUrl(it)
        }

        iconRes?.let {
            icon.setImageResource(it)
        }

        // descriptionText is not shown here; most item types pass it to ViewCompat.replaceAccessibilityAction below.
        description.isVisible = false

        titleText.text = title

        root.setOnClickListener { clickListener(itemType) }

        root.contentDescription = root.context.run {
            // This when is used as a value over the sealed MenuItem2, so any new subclass needs a
            // branch here before the code compiles.
            when (val type = itemType) {
                is MenuItem2.AccountItem,
                is MenuItem2.PrivacyItem,
                is MenuItem2.HelpItem,
                is MenuItem2.LanguageItem,
                is MenuItem2.NotificationItem,
                is MenuItem2.ProfileItem,
                is MenuItem2.PaymentItem,
                is MenuItem2.SecurityItem,
                -> {
                    ViewCompat.replaceAccessibilityAction(root, AccessibilityActionCompat.ACTION_CLICK, descriptionText, null)
                    // Reads back the title set on titleText above, so that assignment must come
                    // first.
                    titleText.text
                }
                is MenuItem2.CardItem -> {
                    ViewCompat.replaceAccessibilityAction(root, AccessibilityActionCompat.ACTION_CLICK, title, null)
                    title
                }
                is MenuItem2.ImageItem.ProviderItem -> {
                    val provider = getString(ResourceIds.providerItemActionLabel)
                    ViewCompat.replaceAccessibilityAction(root, AccessibilityActionCompat.ACTION_CLICK, provider, null)
                    // providerName is appended after a space. For example, title "Pay" with
                    // providerName "Box" gives "Pay Box".
                    if (type.providerName != null) "$title ${type.providerName}" else title
                }
            }
        }
        ViewCompat.setImportantForAccessibility(root, View.IMPORTANT_FOR_ACCESSIBILITY_YES)
    }

}

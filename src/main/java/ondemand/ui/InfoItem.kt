/*
 * Recycler item that renders a title, an optional description and an optional icon into the
 * info_item layout. A click is forwarded to an optional relay and an optional handler. The
 * description text can be hidden while still labelling the accessibility click action. create
 * builds items without a relay.
 */
package ondemand.ui

import com.jakewharton.rxrelay2.Relay
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import android.view.View
import androidx.core.view.isVisible
import app.ext.toSentenceCase
import ui.recycler.binding.ViewBindingItem
import infoitem.R
import infoitem.databinding.InfoItemBinding

internal class InfoItem(
    private val title: String,
    private val description: String?,
    private val onlyShowDescriptionForAccessibility: Boolean,
    private val icon: Int?,
    private val itemType: String,
    private val onClickHandler: (() -> Unit)?,
    private val clickRelay: Relay<String>?
) : ViewBindingItem<InfoItemBinding>() {
    override fun createBinding(view: View): InfoItemBinding = InfoItemBinding.bind(view)

    override fun getLayout(): Int = R.layout.info_item

    /**
     * Every view property is set explicitly on each bind, so a recycled view keeps nothing from
     * its previous item.
     */
    override fun InfoItemBinding.bindBinding(
        position: Int,
        payloads: List<Any>
    ) {
        val binding = this
        // The blank check comes first. With onlyShowDescriptionForAccessibility, the text stays
        // hidden, but a description such as "Call driver" still labels the click action below.
        when {
            description.isNullOrBlank() -> binding.descriptionText.isVisible = false
            onlyShowDescriptionForAccessibility -> binding.descriptionText.isVisible = false
            else -> {
                binding.descriptionText.isVisible = true
                binding.descriptionText.text = description
            }
        }
        if (description.isNullOrBlank().not()) {
            // Announce the description as the label of the click action
            ViewCompat.replaceAccessibilityAction(binding.root, AccessibilityActionCompat.ACTION_CLICK, description, null)
        } else {
            // Drop any label left on a reused view so the default click action is announced
            ViewCompat.replaceAccessibilityAction(binding.root, AccessibilityActionCompat.ACTION_CLICK, null, null)
        }
        binding.titleText.text = title
        // The sentence-cased title becomes the content description; the description text is not
        // added to it.
        binding.root.contentDescription = title.toSentenceCase()
        binding.root.setOnClickListener {
            onItemClick()
        }
        // Visibility is reset on each bind, and the image is set only when an icon resource
        // exists.
        binding.icon.isVisible = this@InfoItem.icon != null
        val icon = this@InfoItem.icon
        if (icon != null) {
            binding.icon.setImageResource(icon)
        }
    }

    /**
     * The relay receives itemType before the handler runs; either may be null and is then skipped.
     */
    private fun onItemClick() {
        clickRelay?.accept(itemType)
        onClickHandler?.invoke()
    }

    companion object {
        /**
         * The relay is passed as null, so clicks only invoke onClick; accessibility-only
         * description defaults to false.
         */
        fun create(
            itemType: String,
            title: String,
            description: String?,
            onlyShowDescriptionForAccessibility: Boolean = false,
            icon: Int?,
            onClick: () -> Unit
        ): InfoItem = InfoItem(title, description, onlyShowDescriptionForAccessibility, icon, itemType, onClick, null)
    }
}

/*
 * List row for one journey filter toggle, showing icon, label and switch state from its UI model.
 * The create function attaches the callback, which gets the row's details when the row is clicked.
 * A full bind sets everything, while a bind with a payload only updates the switch.
 */
package app.toggle

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import app.binding4.SwitchRowBinding
import app.image.loadUrl
import app.journey.ui.R
import com.xwray.groupie.Item
import ui.recycler.binding.ViewBindingItem

data class ToggleListItem(internal val details: JourneyFilterToggleUI) : ViewBindingItem<SwitchRowBinding>() {
	override fun getId(): Long = details.id.hashCode().toLong()

	override fun getLayout(): Int = R.layout.adapter_item_switch_row

	override fun createBinding(view: View): SwitchRowBinding = SwitchRowBinding.bind(view)

	/**
	 * Not a constructor property, so data class equality and copies leave it out, and it stays
	 * null unless create sets it.
	 */
	private var onItemToggled: ((JourneyFilterToggleUI) -> Unit)? = null

	override fun SwitchRowBinding.bindBinding(position: Int, payloads: List<Any>) {
		// A non-empty payload list comes from getChangePayload when only the enabled flag changed.
		if (payloads.isEmpty()) {
			onItemToggled?.let { callback ->
				root.setOnClickListener { callback(details) }
			}
			ViewCompat.setAccessibilityDelegate(root, ToggleAccessibilityDelegate())

			when(val iconSource = details.iconSource) {
				is ToggleIcon.UrlIcon -> iconView.loadUrl(iconSource.url)
				is ToggleIcon.ResourceIcon -> iconView.setImageResource(iconSource.resId)
			}

			when(val label = details.nameLocalized) {
				is LocalizedText.LiteralText -> labelText.text = label.value
				is LocalizedText.ResourceText-> labelText.setText(label.value)
			}
			toggleSwitch.isChecked = details.enabled

			// allow clicks to pass through
			toggleSwitch.isClickable = false
		}
		else {
			toggleSwitch.isChecked = details.enabled
		}
	}

	/**
	 * Returns true only when the new item is a toggle row whose enabled flag differs, for example
	 * false to true; otherwise it returns null.
	 */
	override fun getChangePayload(newItem: Item<*>): Any? =
		true.takeIf { newItem is ToggleListItem && details.enabled != newItem.details.enabled }

	companion object {
		fun create(details: JourneyFilterToggleUI, onItemToggled: (JourneyFilterToggleUI) -> Unit) = ToggleListItem(details).also { it.onItemToggled = onItemToggled }
	}

	class ToggleAccessibilityDelegate : AccessibilityDelegateCompat() {
		override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
			super.onInitializeAccessibilityNodeInfo(host, info)

			info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
			info.isClickable = false
		}
	}
}

/*
 * Renders one notification preference row with a title and a switch. Tapping the row clicks the
 * switch, and a switch change mirrors the switch's state description onto the row, then passes the
 * stored preference to the listener given to create. Equality, hash and id all derive from the
 * preference.
 */
package notification

import androidx.core.view.ViewCompat
import notificationres.ItemViewTypes
import notificationbinding.DebugLog
import affiliate.NotificationPreference
import android.view.View
import android.widget.CompoundButton
import ui.recycler.binding.ViewBindingItem

class NotificationPreferenceListItem(
	val notificationPreference: NotificationPreference
) : ViewBindingItem<DebugLog>() {

	/**
	 * Stays null when the constructor is used directly, so switch changes then reach no one.
	 */
	private var itemCheckStatusChangeListener
			: ((NotificationPreference) -> Unit)? = null

	override fun getLayout() = ItemViewTypes.NOTIFICATION_PREFERENCE

	override fun DebugLog.bindBinding(
		position: Int,
		payloads: List<Any>
	) {
		preferenceTitle.text = notificationPreference.name
		// The old listener is cleared before isChecked is set, so restoring a recycled switch does
		// not fire a change for this or a previous item.
		preferenceSwitch.setOnCheckedChangeListener(null)
		preferenceSwitch.isChecked = notificationPreference.isEnabled
		preferenceSwitch.setOnCheckedChangeListener { button, isChecked ->
			onPreferenceCheckedChanged(this, button, isChecked)
		}
		// A row tap calls performClick on the switch, which toggles it and so runs the
		// checked-change listener.
		root.setOnClickListener {
			onItemClicked(this, it)
		}
		root.contentDescription = preferenceTitle.text
		// Copies the switch's state description to the row, so the focused row announces the
		// switch state.
		ViewCompat.setStateDescription(root, ViewCompat.getStateDescription(preferenceSwitch))
	}

	override fun createBinding(view: View) = DebugLog.bind(view)

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is NotificationPreferenceListItem) return false

		// Equality compares the whole preference, so a preference with a different isEnabled makes
		// a different item.
		if (notificationPreference != other.notificationPreference) return false

		return true
	}

	override fun hashCode(): Int {
		return notificationPreference.hashCode()
	}

	override fun toString(): String {
		return "NotificationPreferenceListItem(" +
				"notificationPreference=$notificationPreference" +
				")"
	}

	/**
	 * The id is the hash of the preference id widened to Long, so two distinct ids can collide.
	 */
	override fun getId(): Long {
		return notificationPreference.id.hashCode().toLong()
	}

	private fun onPreferenceCheckedChanged(
		binding: DebugLog,
		view: CompoundButton,
		isChecked: Boolean
	) {
		ViewCompat.setStateDescription(
			binding.root,
			ViewCompat.getStateDescription(binding.preferenceSwitch)
		)
		// The listener receives the preference held since construction, not isChecked; its
		// isEnabled is not updated here.
		itemCheckStatusChangeListener?.invoke(notificationPreference)
	}

	private fun onItemClicked(
		binding: DebugLog,
		view: View
	) {
		binding.preferenceSwitch.performClick()
	}

	companion object {
		fun create(
			notificationPreference: NotificationPreference,
			itemCheckStatusChangeListener: (NotificationPreference) -> Unit
		): NotificationPreferenceListItem {
			return NotificationPreferenceListItem(notificationPreference).apply {
				this.itemCheckStatusChangeListener = itemCheckStatusChangeListener
			}
		}
	}
}

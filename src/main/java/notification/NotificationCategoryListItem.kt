/*
 * Renders a notification category header row whose title and accessibility text come from string
 * resources. Identity, equality and hash all rest on titleResId alone.
 */
package notification

import notificationres.ItemViewTypes
import ui.recycler.binding.ViewBindingItem
import notificationbinding.EmailVerificationView
import android.view.View
import app.ext.getString3
import app.resources.ResourceIds

class NotificationCategoryListItem(
    val titleResId: Int
) : ViewBindingItem<EmailVerificationView>() {

	override fun getLayout() = ItemViewTypes.NOTIFICATION_CATEGORY

	override fun createBinding(view: View) = EmailVerificationView.bind(view)

	override fun EmailVerificationView.bindBinding(
		position: Int,
		payloads: List<Any>
	) {
		categoryTitle.text = getString3(titleResId)

		// The content description joins the shown title and a role string with a newline, so a
		// screen reader announces both.
		val roleDescription = getString3(ResourceIds.CATEGORY_ROLE)
		root.contentDescription =
			"${categoryTitle.text}\n$roleDescription"
	}

	/**
	 * Uses the resource id as the stable item id, so two items with the same title resource share
	 * an id.
	 */
	override fun getId(): Long {
		return titleResId.toLong()
	}

	/**
	 * Equality compares only titleResId, matching getId and hashCode.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is NotificationCategoryListItem) return false

		if (titleResId != other.titleResId) return false

		return true
	}

	override fun hashCode(): Int {
		return titleResId
	}

	override fun toString(): String {
		return "NotificationPreferenceCategoryListItem(titleResId=$titleResId)"
	}
}

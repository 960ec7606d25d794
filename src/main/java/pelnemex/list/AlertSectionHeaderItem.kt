/*
 * Renders a section header with a label and a button that passes the provider id and section to
 * onReadAllClicked. The button is enabled and listening only while hasUnreadAlerts is true;
 * otherwise its listener is cleared.
 */
package pelnemex.list

import android.view.View
import app.evmetra.AlertItemType
import app.ui.binding4.ButtonBinding
import ui.recycler.binding.ViewBindingItem

data class AlertSectionHeaderItem(
    val providerId: Long,
    val section: AlertSection,
    val hasUnreadAlerts: Boolean,
    val onReadAllClicked: (Long, AlertSection) -> Unit
) : ViewBindingItem<ButtonBinding>() {
    override fun createBinding(view: View): ButtonBinding = ButtonBinding.bind(view)

    override fun ButtonBinding.bindBinding(position: Int, payloads: List<Any>) {
        descriptionView.setText(section.labelResId)
        if (hasUnreadAlerts) {
            actionButton.setOnClickListener(::onReadAllClick)
            actionButton.isEnabled = true
        } else {
            actionButton.setOnClickListener(null)
            actionButton.isEnabled = false
        }
    }

    private fun onReadAllClick(view: View) {
        onReadAllClicked(providerId, section)
    }

    /**
     * Headers for the two sections of one provider differ by the section's hash added to the
     * provider id.
     */
    override fun getId(): Long = section.hashCode() + providerId

    override fun getLayout(): Int = AlertItemType.SECTION_HEADER

}

/*
 * Shows a no-alerts message in the shared NO_ALERTS layout, as a span built for the view. The same
 * text, normalized, becomes the content description.
 */
package pelnemex.list

import android.view.View
import app.ext.normalizeTitle
import app.image.createAlternatingSpannableForView
import app.resources.ResourceIds
import app.evmetra.AlertItemType
import app.ui.binding4.FrameBinding
import ui.recycler.binding.ViewBindingItem

data class NoAlertsItem(val fallbackText: String?) : ViewBindingItem<FrameBinding>() {
    override fun createBinding(view: View): FrameBinding = FrameBinding.bind(view)

    override fun FrameBinding.bindBinding(position: Int, payloads: List<Any>) {
        messageView.run {
            // A null fallbackText selects the resource message; any non-null value is shown as
            // given.
            val message = fallbackText ?: context.getString(ResourceIds.noAlertsFallbackMessage)
            contentDescription = message.normalizeTitle()
            setText(createAlternatingSpannableForView(this, message))
        }
    }

    override fun getLayout(): Int = AlertItemType.NO_ALERTS
}

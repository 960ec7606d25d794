/*
 * Shows a fixed no-alerts message from resources as a span built for the view, with a normalized
 * copy of the text as the content description for screen readers.
 */
package pelnemex.list

import android.view.View
import app.ext.normalizeTitle
import app.image.createAlternatingSpannableForView
import app.resources.ResourceIds
import app.evmetra.AlertItemType
import app.ui.binding4.FrameBinding
import ui.recycler.binding.ViewBindingItem

class NoAlertsHeaderItem : ViewBindingItem<FrameBinding>() {
    override fun createBinding(view: View): FrameBinding = FrameBinding.bind(view)

    override fun FrameBinding.bindBinding(position: Int, payloads: List<Any>) {
        messageView.run {
            val message = context.getString(ResourceIds.noAlertsHeaderMessage)
            contentDescription = message.normalizeTitle()
            setText(createAlternatingSpannableForView(this, message))
        }
    }

    /**
     * Shares the NO_ALERTS layout with NoAlertsItem, so both bind the same FrameBinding views.
     */
    override fun getLayout(): Int = AlertItemType.NO_ALERTS
}

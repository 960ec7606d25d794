/*
 * Creates the ticket app-bar views, either by inflating a detached tree or by binding an existing
 * one. It exposes loading, content, status and passes views, most of them typed only as View.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import dk.velrilia.projects.dart.R

/** View binding of layout ticket_app_bar: com/velrilia/mobility/app/wallet/appbar/ticket/TicketAppBarPlugin. */
class TicketAppBarBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val ticketLoading: View,
    @JvmField val ticketContent: View,
    @JvmField val statusIcon: View,
    @JvmField val statusTitle: TextView,
    @JvmField val passesButton: View,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * Inflates with a null parent and attach set to false, so the result is detached and is
         * its own root. The root's layout attributes are ignored because there is no parent to
         * build layout params from.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TicketAppBarBinding = bind(inflater.inflate(R.layout.ticket_app_bar, null, false))

        @JvmStatic
        fun bind(rootView: View): TicketAppBarBinding {
            // Each find throws on a null result with the resource name. The cast of rootView runs
            // before any lookup.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            return TicketAppBarBinding(rootView as FrameLayout, find(R.id.ticketLoading), find(R.id.ticketContent),
                find(R.id.statusIcon), find(R.id.statusTitle), find(R.id.passesButton))
        }
    }
}

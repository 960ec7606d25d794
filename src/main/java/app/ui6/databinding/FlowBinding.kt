/*
 * Binds a FrameLayout root and its one FrameLayout child, container, to which a child router can
 * be attached.
 */
package app.ui6.databinding

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import dk.velrilia.projects.dart.R

/** View binding of the flow layout (app.ui6.LayoutIds.emptyLayout): one container for the child router. */
class FlowBinding private constructor(private val rootView: FrameLayout, @JvmField val container: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): FlowBinding {
            // container is required: when it is absent, bind throws NullPointerException naming
            // the id's full resource name, before the root cast runs. A root that is not a
            // FrameLayout then throws ClassCastException.
            val container = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.container)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.container))
            return FlowBinding(rootView as FrameLayout, container)
        }
    }
}

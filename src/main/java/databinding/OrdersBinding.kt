/*
 * Binds a FrameLayout screen with a toolbar, a title, a list, a progress bar and the layoutCall911
 * row, resolving each child once in bind.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import dk.velrilia.projects.dart.R

/** View binding of layout transit_security (app.resources.LayoutIds.transit_security): app/hooks/TransitSecurityController, OrdersPresenter. */
class OrdersBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val title: TextView,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val layoutCall911: LinearLayout,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): OrdersBinding {
            // Searches only the descendants of rootView. If the root has no children, the first
            // lookup, toolbar, fails and the message names that id.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            // Arguments are evaluated left to right, so the cast runs before any lookup and the
            // error reports the earliest missing view in this order.
            return OrdersBinding(rootView as FrameLayout, find(R.id.toolbar), find(R.id.title), find(R.id.recyclerView),
                find(R.id.progressBar), find(R.id.layoutCall911))
        }
    }
}

/*
 * Binds the add-to-cart layout: bind finds the toolbar and recycler view under a LinearLayout root
 * and exposes them as Java-visible fields.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import dk.velrilia.projects.dart.R

/** View binding of layout add_to_cart: cart/event/AddToCartController. */
class AddToCartBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val recyclerView: RecyclerView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): AddToCartBinding {
            // Looks up one child id below the root; a null result becomes an exception carrying
            // the id's resource name, so binding fails at the first missing view.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            return AddToCartBinding(rootView as LinearLayout, find(R.id.toolbar), find(R.id.recycler_view))
        }
    }
}

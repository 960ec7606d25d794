/*
 * Binds the payment-method list screen on a LinearLayout root: a toolbar, a swipe-refresh
 * container, its list, and the add-funds and add-card buttons.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import dk.velrilia.projects.dart.R

/** View binding of layout payment_method: app/paymentmethods3/PaymentMethodsController, AddFundsPresenter. */
class PaymentMethodBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val swiperefresh: SwipeRefreshLayout,
    @JvmField val recycler: RecyclerView,
    @JvmField val addFunds: Button,
    @JvmField val addCard: Button,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): PaymentMethodBinding {
            // The generic return type lets each call take its view class from the matching
            // constructor parameter, so no explicit casts are written.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            // The root cast runs first, then the lookups in argument order, and the first null
            // stops the bind.
            return PaymentMethodBinding(rootView as LinearLayout, find(R.id.toolbar), find(R.id.swiperefresh), find(R.id.recycler),
                find(R.id.addFunds), find(R.id.addCard))
        }
    }
}

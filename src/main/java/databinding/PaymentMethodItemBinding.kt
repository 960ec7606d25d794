/*
 * Binds a FrameLayout row to the single custom payment-method view it contains.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.velrilia.mobility.app.paymentmethods.ui.widget.PaymentMethodView
import dk.velrilia.projects.dart.R

/** View binding of layout payment_method_item: app/paymentmethods/items/PaymentMethodMenuItem, PaymentMethodSelectItem. */
class PaymentMethodItemBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val paymentMethodView: PaymentMethodView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * The error message reads the name of the same id that was looked up. The elvis throw runs
         * only when findChildViewById returns null, which includes a root with no children.
         */
        @JvmStatic
        fun bind(rootView: View): PaymentMethodItemBinding = PaymentMethodItemBinding(rootView as FrameLayout,
            ViewBindings.findChildViewById(rootView, R.id.paymentMethodView)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.paymentMethodView)))
    }
}

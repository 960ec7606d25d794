/*
 * Wraps the FrameLayout root of a checkout frame. It has no child fields, so bind only casts the
 * view, throwing ClassCastException for any other root type.
 */
package app.ui.binding3

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

/** View binding of fragment_google_pay: the checkout steps' frame (checkout/order/CheckoutBaseFragment). */
class FragmentGooglePayBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentGooglePayBinding(view as FrameLayout)
    }
}

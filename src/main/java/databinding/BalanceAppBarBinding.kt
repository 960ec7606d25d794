/*
 * Binds the balance app bar layout: inflate builds it detached and hands it to bind, which
 * resolves the error, group and loading views, the balance text and five further views under a
 * FrameLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import dk.velrilia.projects.dart.R

/** View binding of layout balance_app_bar: com/velrilia/mobility/app/wallet/appbar/balance/BalanceAppBarPlugin. */
class BalanceAppBarBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val walletErrorView: View,
    @JvmField val walletGroupView: View,
    @JvmField val loadingView: View,
    @JvmField val balance: TextView,
    @JvmField val addFunds: View,
    @JvmField val autoLoad: View,
    @JvmField val blocked: View,
    @JvmField val paymentOption: View,
    @JvmField val action: View,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * With a null parent, the layout_ attributes on the root in the XML are dropped, and the
         * view is returned unattached for the caller to add.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BalanceAppBarBinding = bind(inflater.inflate(R.layout.balance_app_bar, null, false))

        @JvmStatic
        fun bind(rootView: View): BalanceAppBarBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            // Nine children are required; the root cast runs first, then the lookups in argument
            // order, and the first missing one throws.
            return BalanceAppBarBinding(rootView as FrameLayout, find(R.id.walletErrorView), find(R.id.walletGroupView),
                find(R.id.loadingView), find(R.id.balance), find(R.id.addFunds), find(R.id.autoLoad), find(R.id.blocked),
                find(R.id.paymentOption), find(R.id.action))
        }
    }
}

/*
 * Helper that binds a root view to the payment method layout binding.
 */
package app.wallet.autoload

import android.view.View
import app.ui.binding5.PaymentMethodBinding

abstract class AutoLoadViewBinding {

    companion object {
        fun bindView(root: View): PaymentMethodBinding = PaymentMethodBinding.bind(root)
    }
}

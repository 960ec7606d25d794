/*
 * Binds a payment menu root view to SimpleListBinding through a companion helper.
 */
package app.mapper.paymentmethod

import android.view.View
import app.ui.binding5.SimpleListBinding

abstract class PaymentMenuViewBinder {

    companion object {

        fun bind(root: View): SimpleListBinding {
            return SimpleListBinding.bind(root)
        }
    }
}

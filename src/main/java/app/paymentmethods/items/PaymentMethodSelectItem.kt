/*
 * Shows one payment method as a selectable list row, and a tap on the row's payment method view
 * reports that method to itemClicked. bindBinding hands off to the public bind, which also makes
 * the root focusable for screen readers. createList builds one item per method, and all of them
 * share the same callback.
 */
package app.paymentmethods.items

import androidx.core.view.ViewCompat
import android.view.View
import app.payment.PaymentMethod
import resources.R
import databinding.PaymentMethodItemBinding
import ui.recycler.binding.ViewBindingItem

open class PaymentMethodSelectItem(
    private var paymentMethod: PaymentMethod,
    private val itemClicked: (paymentMethod: PaymentMethod) -> Unit
) : ViewBindingItem<PaymentMethodItemBinding>() {

    companion object {
        fun create(
            paymentMethod: PaymentMethod,
            itemClicked: (paymentMethod: PaymentMethod) -> Unit
        ): PaymentMethodSelectItem =
            PaymentMethodSelectItem(paymentMethod, itemClicked)

        fun createList(
            paymentMethods: List<PaymentMethod>,
            itemClicked: (payment: PaymentMethod) -> Unit
        ): List<PaymentMethodSelectItem> =
            paymentMethods.map { paymentMethod -> create(paymentMethod, itemClicked) }
    }

    override fun getLayout(): Int = R.layout.payment_method_item

    override fun createBinding(view: View): PaymentMethodItemBinding {
        return PaymentMethodItemBinding.bind(view)
    }

    override fun PaymentMethodItemBinding.bindBinding(position: Int, payloads: List<Any>) {
        bind(this)
    }

    /**
     * Public, so callers can bind an existing binding directly without going through bindBinding.
     */
    fun bind(binding: PaymentMethodItemBinding) {
        binding.paymentMethodView.bind(
            paymentMethod
        ) { itemClicked(paymentMethod) }

        // Lets screen readers focus the whole row as one unit.
        ViewCompat.setScreenReaderFocusable(binding.root, true)
    }
}

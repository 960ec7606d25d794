/*
 * Binds a payment method row: icon, payment name with optional formatted details as value, and
 * optional formatted amount as title. The value text's end constraint switches with whether the
 * title has text. The content description prefers the accessibility formatting of the payment and
 * falls back to the visible value text.
 */
package app.orders.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import app.ext.formatMoney
import app.image.setResourceImage
import app.lifecycle.LayoutIds
import app.lifecycle.formatPayment
import app.lifecycle.formatPaymentForAccessibility
import app.orderdetails.OrderPaymentMethod
import app.ui.binding3.RowInfoBinding
import ui.recycler.binding.ViewBindingItem

data class OrderPaymentMethodItem(
    val orderPaymentMethod: OrderPaymentMethod
) :
    ViewBindingItem<RowInfoBinding>() {
    override fun getLayout(): Int = LayoutIds.order_payment_method_item

    override fun createBinding(view: View): RowInfoBinding {
        return RowInfoBinding.bind(view)
    }

    override fun RowInfoBinding.bindBinding(position: Int, payloads: List<Any>) {
        iconView.setResourceImage(orderPaymentMethod.icon)
        val payment = orderPaymentMethod.payment
        val context = root.context
        val formattedPayment =
            payment.formatPayment(
                context
            )
        // When formatPayment returns null only the payment name is shown.
        valueText.text = if (formattedPayment != null) payment.name + " " + formattedPayment else payment.name
        titleText.text = orderPaymentMethod.amount?.let { formatMoney(it) }

        // Without an amount the title is tied to the parent, otherwise that constraint is cleared
        if (titleText.text.isNullOrEmpty()) {
            valueText.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // 0 is ConstraintLayout.LayoutParams.PARENT_ID, tying the value's end to the
                // parent.
                this.endToEnd = 0
            }
        } else {
            valueText.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // -1 is ConstraintLayout.LayoutParams.UNSET, clearing that end constraint.
                this.endToEnd = -1
            }
        }

        val formattedPaymentAccessibility = payment.formatPaymentForAccessibility(
            context,
            true
        )
        val valueAccessibility = if (formattedPaymentAccessibility != null) {
            payment.name + " " + formattedPaymentAccessibility
        } else valueText.text
        val titleAccessibility =
            if (!titleText.text.isNullOrEmpty()) titleText.text else ""
        // Value and title are joined by a newline; the title part is empty when there is no
        // amount.
        root.contentDescription = "$valueAccessibility \n $titleAccessibility"
    }
}

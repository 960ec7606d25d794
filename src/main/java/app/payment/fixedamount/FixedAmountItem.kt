/*
 * Renders one fixed amount as a selectable recycler row, writing its formatted text and selected
 * flag on each bind and forwarding taps to the onClick lambda the owner assigns.
 */
package app.payment.fixedamount

import android.view.View
import app.binding.payment.AmountSelectionBinding
import res.ids.attrs.LayoutIdsMisc
import ui.FixedAmountUI
import ui.recycler.binding.ViewBindingItem

data class FixedAmountItem(private val fixedAmount: FixedAmountUI) : ViewBindingItem<AmountSelectionBinding>() {

    var onClick: (() -> Unit)? = null

    override fun createBinding(view: View): AmountSelectionBinding = AmountSelectionBinding.bind(view)

    override fun AmountSelectionBinding.bindBinding(position: Int, payloads: List<Any>) {
        selection.tvAmount.text = fixedAmount.formatAmount()
        selection.setOnClickListener(::dispatchClick)
        selection.isSelected = fixedAmount.selected
    }

    /**
     * The amount value serves as the row id, so two items with equal amounts get the same id.
     */
    override fun getId(): Long = fixedAmount.amount.amount

    override fun getLayout(): Int = LayoutIdsMisc.amount_selection

    private fun dispatchClick(view: View) {
        onClick?.invoke()
    }
}

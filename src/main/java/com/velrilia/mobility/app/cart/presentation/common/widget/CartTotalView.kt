/*
 * Shows the cart total and ticket count. When a promo override exists, it also shows a breakdown
 * of the original total, the discount and the discounted total. bindTotal picks between the two
 * layouts from promoTotalOverride and fills the texts. It then builds screen-reader descriptions
 * from the texts it has just set. The promo button's visibility depends on whether a listener is
 * attached, so setOnEnterPromoClickListener should be called before bindTotal.
 */
package com.velrilia.mobility.app.cart.presentation.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.binding.PaymentScreenBinding
import app.cart.CartTotalUiModel
import cartresources.CartStyles
import app.ext.formatMoney
import app.model.Money
import app.model.minus
import app.resources.ResourceIds
import androidx.core.view.ViewCompat

class CartTotalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = CartStyles.DEFAULT_STYLES
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding: PaymentScreenBinding

    init {
        binding = PaymentScreenBinding.inflate(LayoutInflater.from(context), this)
        // The whole view is exposed to screen readers as one focusable heading.
        ViewCompat.setAccessibilityHeading(this, true)
        ViewCompat.setScreenReaderFocusable(this, true)
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    fun setOnEnterPromoClickListener(onEnterPromoClickListener: (View) -> Unit) {
        binding.payButton.setOnClickListener { onEnterPromoClickListener(it) }
    }

    fun bindTotal(cartUiTotal: CartTotalUiModel, ticketsCount: Int) {
        val discountOverride = cartUiTotal.promoTotalOverride
        val hasDiscountOverride = discountOverride != null

        // Hide promocode action button if there already is any promo applied or no click listener is set
        binding.payButton.isGone = hasDiscountOverride || !binding.payButton.hasOnClickListeners()

        // Restructure UI components depending on whether promocode is applied
        binding.headerLayout.isVisible = hasDiscountOverride

        // In the regular branch, labelText and feeText are not reset; they stay out of sight only
        // because headerLayout is hidden.
        if (discountOverride != null) {
            // Make UI for "promo override" state
            binding.labelText.text = formatMoney(cartUiTotal.total)
            // Negates the discount by subtracting it from zero in its own currency, so a discount
            // of 5 is shown as -5.
            binding.feeText.text = formatMoney(Money(0L, discountOverride.discount.currency) - discountOverride.discount)
            binding.noteText.text = formatMoney(discountOverride.discountedTotal)

            // A11y
            binding.headerLayout.contentDescription = "${binding.hintText.text}, ${binding.labelText.text}, ${binding.amountText.text}, ${formatMoney(discountOverride.discount)}"
        } else {
            // Make UI for regular state
            binding.noteText.text = formatMoney(cartUiTotal.total)
        }

        // This is set before the description below, because that description reads titleText and
        // noteText back from the views.
        binding.titleText.text = ticketsCount.toString()

        // A11y: custom contentDescription for the total section
        binding.contentLayout.contentDescription = binding.root.context.getString(
            ResourceIds.cart_total_content_description,
            binding.noteText.text,
            binding.titleText.text
        )
    }

}

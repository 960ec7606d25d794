/*
 * A checkable card for one payment method in a split payment, with an amount field shown while the
 * card is selected. Callers must call initialize with the currency and maximum amount before
 * render, and this is checked at runtime. render copies a SplitPaymentItemModel into enabled,
 * checked, visibility, amount and accessibility state. It skips all work when the model equals the
 * last one rendered. User toggles, made directly or through a card click, are published on
 * checkedChanges, checks set by render are kept off that flow, and amount edits come from the
 * input through getAmountChanges.
 */
package com.velrilia.mobility.app.cart.presentation.splitpayment.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.core.view.isGone
import app.binding.PaymentFormBinding
import cartresources.AppColors
import app.model.Money
import app.payment.split.SplitPaymentItemModel
import app.resources.ResourceIds
import androidx.core.view.ViewCompat
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView
import com.velrilia.app.base.ui.widget.MoneyTextInput
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import java.util.Currency

class SplitPaymentMethodView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = com.google.android.material.R.attr.materialCardViewStyle
) : MaterialCardView(context, attrs, defStyleAttr) {

    private val binding: PaymentFormBinding

    private var initialized: Boolean = false

    /**
     * With no replay and one extra buffer slot that drops the oldest value, tryEmit never fails. A
     * slow collector sees only the latest pending state, and emissions made while nothing collects
     * are lost.
     */
    private val checkedChangesSource = MutableSharedFlow<Boolean>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val onCheckedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        checkedChangesSource.tryEmit(isChecked)
    }
    val checkedChanges: SharedFlow<Boolean> = checkedChangesSource

    /**
     * Holds the last model passed to render and is compared against the next one to skip identical
     * renders.
     */
    var state: SplitPaymentItemModel? = null

    init {
        binding = PaymentFormBinding.inflate(LayoutInflater.from(context), this)

        val outlineColorStateList = ContextCompat.getColorStateList(context, AppColors.STROKE)

        // The card draws its checked look itself, with no check icon, no elevation, and no visible
        // ripple or foreground tint.
        isCheckable = true
        checkedIcon = null
        elevation = 0f
        rippleColor = ColorStateList.valueOf(Color.TRANSPARENT)

        // Reset the card foreground color
        setCardForegroundColor(ColorStateList.valueOf(Color.TRANSPARENT))
        setCardBackgroundColor(ContextCompat.getColorStateList(context, AppColors.BACKGROUND))

        setStrokeColor(outlineColorStateList)
        binding.checkBox.buttonTintList = outlineColorStateList
        binding.amountInput.setInputFieldLabel(ResourceIds.amount_input_label)
        binding.checkBox.setOnCheckedChangeListener(onCheckedChangeListener)

        // Click card part to trigger the checkbox
        setOnClickListener(::onCardClicked)

        binding.amountInput.apply {
            setMoneyAlignment(MoneyTextInput.Alignment.START)
            alignDivider()
            setupClickToFocus(true)
        }
    }

    fun initialize(
        currency: Currency,
        maxAmount: Money
    ) {
        binding.amountInput.initialize(
            currency = currency,
            max = maxAmount,
        )

        // render throws IllegalStateException until this flag is set.
        initialized = true
    }

    fun render(model: SplitPaymentItemModel) {
        check(initialized) { "The view is not initialized. Did you call initialize()?" }

        if (state == model) {
            return
        }
        state = model

        // A selected method stays enabled even when isSelectable is false, so its checkbox can
        // still be toggled off.
        applyEnabled(binding, model.isSelected || model.isSelectable)

        binding.layout.isGone = !model.isSelected

        binding.methodView.bind(
            paymentMethod = model.paymentMethod,
            clickListener = null
        )

        applyChecked(binding, model.isSelected)

        // A null amount leaves whatever the input already shows.
        model.amount?.let { amount -> binding.amountInput.setAmount(amount) }

        // A11y
        contentDescription = binding.methodView.contentDescription
        // applyChecked has just updated isChecked, so the spoken state matches the model.
        ViewCompat.setStateDescription(this, if (isChecked) context.getString(ResourceIds.state_checked) else context.getString(ResourceIds.state_unchecked))
        if (!isEnabled) {
            val invalidHint = context.getString(ResourceIds.payment_method_disabled_hint)
            contentDescription = "$contentDescription\n$invalidHint"
        }
    }

    private fun onCardClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // performClick toggles the checkbox, which then emits through the attached listener just
        // like a direct tap.
        binding.checkBox.performClick()
    }

    private fun applyEnabled(binding: PaymentFormBinding, shouldBeEnabled: Boolean) {
        this.isEnabled = shouldBeEnabled
        binding.methodView.isEnabled = shouldBeEnabled
        binding.formLayout.isEnabled = shouldBeEnabled
        binding.checkBox.isEnabled = shouldBeEnabled
    }

    /**
     * Detaching the listener keeps changes made by render out of checkedChanges, so only user
     * toggles are emitted.
     */
    private fun applyChecked(binding: PaymentFormBinding, isSelected: Boolean) {
        // Disable listener before triggering new state
        binding.checkBox.setOnCheckedChangeListener(null)

        binding.checkBox.isChecked = isSelected

        // Enable listener after triggering new state
        binding.checkBox.setOnCheckedChangeListener(onCheckedChangeListener)

        this.isChecked = isSelected
    }

    fun getAmountChanges(): SharedFlow<Money> {
        return binding.amountInput.getAmountChanges()
    }

}

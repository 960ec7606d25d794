/*
 * Shows one payment method as a row with an icon, name, description, optional end icon and
 * favorite marker, and sets up its click handling and accessibility text. bind turns a
 * PaymentMethod into a PaymentMethodUI through toPaymentMethodUi, passes it to bindItem, and then
 * sets the description style and the favorite marker. The favorite text is appended to the content
 * description that bindItem has just written, so bindItem has to run first. Callers that already
 * have a PaymentMethodUI can call bindItem directly.
 */
package com.velrilia.mobility.app.paymentmethods.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import androidx.core.view.isVisible
import app.ext.getString2
import databinding.PaymentMethodViewBinding
import design.AppColors
import app.image.setResourceImage
import app.payment.PaymentMethod
import paymentui.PaymentMethodUI
import paymentui.toPaymentMethodUi
import app.resources.ResourceIds
import app.res.misc.ProfileStyleIds

class PaymentMethodView
constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    // The layout is inflated with this view as its parent.
    private val binding = PaymentMethodViewBinding.inflate(LayoutInflater.from(context), this)

    fun setWarningStyle(isWarning: Boolean) {
        val styleRes = if (isWarning) ProfileStyleIds.profileStyleIdB else ProfileStyleIds.profileStyleIdA
        binding.description.setTextAppearance(styleRes)
    }

    fun bind(
        paymentMethod: PaymentMethod?,
        endIconResId: Int? = AppColors.defaultEndIcon,
        a11yContentDescriptionPrefixResId: Int = ResourceIds.paymentMethodA11yPrefix,
        a11yClickActionResId: Int = ResourceIds.paymentMethodA11yClickAction,
        forceWarnAboutUsage: Boolean = false,
        enableFavoriteIcon: Boolean = false,
        clickListener: OnClickListener?
    ) {
        bindItem(
            toPaymentMethodUi(paymentMethod, context),
            endIconResId,
            a11yContentDescriptionPrefixResId,
            a11yClickActionResId,
            clickListener
        )

        // A forced warning overrides availability. Otherwise only a non-null method that is not
        // available gets the warning style, so a null method keeps the normal style.
        if (forceWarnAboutUsage) {
            setWarningStyle(true)
        } else {
            setWarningStyle(paymentMethod != null && !paymentMethod.isAvailable)
        }

        // The marker needs both the flag and a method marked favorite, so a null method hides it.
        binding.favorite.visibility = if (enableFavoriteIcon && paymentMethod?.isFavorite == true) View.VISIBLE else View.GONE

        // Extends bindItem's text, giving for example "prefix, name, details, favorite".
        if (binding.favorite.isVisible) {
            val favorite = context.getString(ResourceIds.favoriteA11yDescription)
            binding.root.contentDescription = "${binding.root.contentDescription}, $favorite"
        }
    }

    fun bindItem(
        paymentMethod: PaymentMethodUI,
        endIconResId: Int?,
        a11yContentDescriptionPrefixResId: Int,
        a11yClickActionResId: Int,
        clickListener: OnClickListener?
    ) {
        binding.paymentMethodIcon.setResourceImage(paymentMethod.logo)
        binding.name.text = paymentMethod.name
        binding.description.text = paymentMethod.description
        // The end icon shows only when both an icon and a listener are given. The icon resource is
        // still applied when it is hidden.
        binding.endIcon.isVisible = endIconResId != null && clickListener != null
        endIconResId?.let { iconRes ->
            binding.endIcon.setIconResource(iconRes)
        }

        // Resolves the theme's selectableItemBackground so that clickable rows get touch feedback.
        if (clickListener != null) {
            val outValue = TypedValue()
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
            setBackgroundResource(outValue.resourceId)
        }
        // setOnClickListener marks the view clickable even when the listener is null, so
        // isClickable is set afterwards to turn that back off.
        binding.root.setOnClickListener(clickListener)
        binding.root.isClickable = clickListener != null
        // The row stays focusable without a listener, so accessibility focus can still reach it.
        binding.root.isFocusable = true

        val prefix = binding.getString2(a11yContentDescriptionPrefixResId)
        binding.root.contentDescription = "$prefix, ${paymentMethod.name}, ${paymentMethod.a11yDescription}"
        if (clickListener != null) {
            // A label with a null command only relabels the click action and leaves handling to
            // the listener. Passing null for both removes the action.
            ViewCompat.replaceAccessibilityAction(
                this,
                AccessibilityActionCompat.ACTION_CLICK,
                resources.getString(a11yClickActionResId),
                null
            )
        } else {
            ViewCompat.replaceAccessibilityAction(
                this,
                AccessibilityActionCompat.ACTION_CLICK,
                null,
                null
            )
        }
    }
}

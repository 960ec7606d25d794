package com.velrilia.mobility.app.cart.presentation.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.binding.SlideToActBinding
import app.ext.isAccessibilityEnabled
import com.velrilia.mobility.app.slidetoactivate.SlideToActView

/**
 * Widget which wraps two separate action listeners ([SlideToActView] & [View.OnClickListener])
 */
class BuySliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: SlideToActBinding

    /**
     * Shared by the slider and the regular button. Until setOnBuyActionListener is called, both
     * actions do nothing.
     */
    private var onBuyActionListener: (() -> Unit)? = null

    init {
        binding = SlideToActBinding.inflate(LayoutInflater.from(context), this)
        binding.slideToAct.setOnSlideCompleteListener(::onSlideCompleted)
        binding.button.setOnClickListener(::onRegularBuyClicked)
    }

    private fun onSlideCompleted(@Suppress("UNUSED_PARAMETER") view: SlideToActView) {
        onBuyActionListener?.invoke()
    }

    private fun onRegularBuyClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        onBuyActionListener?.invoke()
    }

    /**
     * Which control is shown is decided only here, so a change in accessibility services takes
     * effect on the next setEnabled call.
     */
    override fun setEnabled(enabled: Boolean) {
        // Enabled/disable base "Buy" button
        binding.button.isEnabled = enabled

        // Enabled/disable "Slide to Buy" view
        binding.slideToAct.setLocked(!enabled)

        // Show/hide accessible version of "Buy" button based on if a11y service is enabled
        val isA11yEnabled = context.isAccessibilityEnabled()
        // Exactly one control is visible: the tap button when an accessibility service is on, the
        // slider otherwise.
        val shouldShowRegularButton = isA11yEnabled
        val shouldEnableSlider = !isA11yEnabled

        binding.button.isVisible = shouldShowRegularButton
        binding.slideToAct.isVisible = shouldEnableSlider

        super.setEnabled(enabled)
    }


    /**
     * Set callback for Buy action.
     * It takes care of both [SlideToActView] & "Buy" button listeners
     *
     * @param listener action callback to be called on "Buy" action
     */
    fun setOnBuyActionListener(listener: () -> Unit) {
        // Replaces any earlier listener; only one is kept for both controls.
        onBuyActionListener = listener
    }

}

/*
 * Drives the affiliate code-entry screen. Button taps become OtpAction values on a relay that the
 * view model reads through actionStream. State updates enable or disable the buttons, and one-off
 * results become navigation, a snackbar, a dialog or an inline field error. The constructor wires
 * the toolbar, description and both click listeners at once, so the binding must already be
 * inflated when it is built. While loading, both buttons are disabled, so neither a submit nor a
 * resend can be tapped again until the state leaves loading.
 */
package affiliate.otp

import affiliate.AffiliateProgram
import android.view.View
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.R
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxrelay2.PublishRelay
import databinding.OtpBinding
import io.reactivex.Observable

/**
 * The code step's screen over [OtpBinding]: "Join the programme" sends the entered code (SubmitOtp), "Send a new
 * code" RequestOtp; the view model's results open the confirmation, a dialog or the code error through [OtpView].
 */
class BookingEffect(
    private val binding: OtpBinding,
    private val view: OtpView,
    private val program: AffiliateProgram,
    email: String,
) : Screen<State, OtpAction, OtpResult> {

    /**
     * A PublishRelay passes on only the taps made after someone subscribes, so taps before
     * actionStream is subscribed are lost.
     */
    private val actions = PublishRelay.create<OtpAction>()

    init {
        binding.toolbar.setToolbarTitleRes(R.string.affiliate_otp_title)
        binding.toolbar.setUpNavigation { view.navigateBack() }
        binding.description.text = binding.root.context.getString(R.string.affiliate_otp_description, email, program.name)
        binding.btnVerify.setOnClickListener {
            // Clears an earlier invalid-code message before the new attempt is sent, so it does
            // not stay under a fresh code.
            binding.otpInputLayout.error = null
            // Only surrounding spaces are trimmed; an empty field still sends an empty code.
            actions.accept(OtpAction.SubmitOtp(binding.otp.text.toString().trim()))
        }
        binding.btnResend.setOnClickListener { actions.accept(OtpAction.RequestOtp) }
    }

    override fun actionStream(): Observable<OtpAction> = actions

    override fun getDisposer() = UiBinder.uiReaction<State> { state ->
        binding.btnVerify.isEnabled = !state.isLoading
        binding.btnResend.isEnabled = !state.isLoading
    }

    override fun effectReaction() = UiBinder.uiReaction<OtpResult> { result ->
        when (result) {
            is OtpResult.OtpValidationSuccess ->
                view.showConfirmation(binding.root.context.getString(R.string.affiliate_joined_message, result.program.name))
            is OtpResult.OtpRequestSuccess -> Snackbar.make(binding.root, R.string.affiliate_otp_sent, Snackbar.LENGTH_LONG).show()
            OtpResult.NetworkError -> view.showDialog(R.string.affiliate_error_title, R.string.affiliate_error_network)
            OtpResult.GenericError -> view.showDialog(R.string.affiliate_error_title, R.string.affiliate_error_generic)
            // An invalid code is shown on the input field instead of in a dialog, and it stays
            // there until the next verify tap clears it.
            OtpResult.InvalidOtp -> binding.otpInputLayout.error = binding.root.context.getString(R.string.affiliate_otp_invalid)
        }
    }
}

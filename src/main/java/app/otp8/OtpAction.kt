/*
 * Sealed set of OTP screen actions: code edits, submit and resend requests carrying the email,
 * plus nested outcome actions that report results.
 */
package app.otp8

sealed class OtpAction {
    data class OnOtpChanged(val otp: String) : OtpAction()
    data class Submit(val email: String) : OtpAction()
    data class ResendOtp(val email: String) : OtpAction()
    
    sealed class OtpOutcome : OtpAction() {
        /**
         * Pairs the checked code with whether it passed.
         */
        data class OtpValidity(val otp: String, val isValid: Boolean) : OtpOutcome()
        data class SubmitFailed(val shouldShowOtpError: Boolean) : OtpAction()
        object SubmitSucceeded : OtpAction()
    }
}

/*
 * Lists the inputs that enter the confirmation screen's event stream: text changes, submit and
 * resend requests carrying the email, and the results of validation.
 */
package app.confirmation.ui

sealed class ConfirmationEvent {
    data class OnOtpChanged(val otp: String) : ConfirmationEvent()
    data class OnPasswordChanged(val password: String) : ConfirmationEvent()
    data class Submit(val email: String) : ConfirmationEvent()
    data class ResendOtp(val email: String) : ConfirmationEvent()
    sealed class ValidationResult : ConfirmationEvent() {
        /**
         * ValidationReset and SubmitFailed are nested here but extend ConfirmationEvent directly,
         * so a when over ValidationResult covers only OtpValidity and PasswordValidity.
         */
        object ValidationReset : ConfirmationEvent()
        data class SubmitFailed(val shouldShowOtpError: Boolean, val shouldShowPasswordError: Boolean) : ConfirmationEvent()
        data class OtpValidity(val otp: String, val isValid: Boolean) : ValidationResult()
        data class PasswordValidity(val password: String, val isValid: Boolean) : ValidationResult()
    }
}

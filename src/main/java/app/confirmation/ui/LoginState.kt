/*
 * Models login screen state as a sealed hierarchy whose content case carries OTP and password
 * input, validity and error flags, and loading.
 */
package app.confirmation.ui

sealed class LoginState {

    data class LoginContent(
        val shouldShowOtpError: Boolean,
        val shouldShowPasswordError: Boolean,
        val otp: String,
        val password: String,
        val isOtpValid: Boolean,
        val isPasswordValid: Boolean,
        val isLoading: Boolean,
    ) : LoginState() {
        /**
         * Overrides the generated data-class string, labelling it Content rather than
         * LoginContent.
         */
        override fun toString(): String {
            return "Content(shouldShowOtpError=${this.shouldShowOtpError}, shouldShowPasswordError=${this.shouldShowPasswordError}, otp=${this.otp}, password=${this.password}, isOtpValid=${this.isOtpValid}, isPasswordValid=${this.isPasswordValid}, isLoading=${this.isLoading})"
        }
    }
}

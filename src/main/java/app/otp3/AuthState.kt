/*
 * Screen state for one-time code and password entry: field text, each field's validity, error
 * visibility and a loading flag.
 */
package app.otp3

sealed class AuthState {

    data class Content(
        val shouldShowOtpError: Boolean,
        val shouldShowPasswordError: Boolean,
        val otp: String,
        val password: String,
        val isOtpValid: Boolean,
        val isPasswordValid: Boolean,
        val isLoading: Boolean
    ) : AuthState()
}

/*
 * Declares the screen's user events, from back navigation to email edits and resend.
 */
package app.screen2

interface ResetPasswordCallbacks {
    fun onBackClicked()
    fun onSubmitClicked()
    fun onRetryClicked()
    fun onDismiss()
    fun onEmailChanged(email: String)
    fun onResendClicked()
}

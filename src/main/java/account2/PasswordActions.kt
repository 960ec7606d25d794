/*
 * Callbacks an implementer supplies for OTP requests, navigation, submission, retry and errors.
 */
package account2

interface PasswordActions {
  fun sendOtp(email: String)

  fun onBack()

  fun onSubmit()

  fun onDismiss()

  fun onComplete()

  fun onRetry()

  fun onCancel()

  fun showError(reason: String?)

  fun onOtpRequested()
}

/*
 * Declares the email-entry screen's UI events, each without arguments except onEmailEntered.
 */
package app.agreement.keys

interface EnterEmailCallbacks {
  fun onBackClicked()
  fun onSubmitClicked()
  fun onEmailEntered(email: String)
  fun onContinueClicked()
  fun onRetryClicked()
  fun onDismiss()
  fun onCancelClicked()
}

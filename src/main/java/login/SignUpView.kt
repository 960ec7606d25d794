/*
 * Callbacks a sign-up screen implements for navigation, links, dismissal and email prefill.
 */
package login

interface SignUpView {
  fun navigateBack()
  fun navigateHome()
  fun onTermsClicked()
  fun onPrivacyClicked()
  fun onDismiss()

  fun prefillEmail(email: String)
}

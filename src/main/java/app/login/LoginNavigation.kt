/*
 * Declares the callbacks the login screen uses to leave or redirect the flow; the presenter calls
 * at most one of them per handled outcome or button tap.
 */
package app.login

import app.signup.navigation.SignupProfileNavDirection

interface LoginNavigation {
  fun onDismiss()
  fun onLoginComplete()
  fun openForgotPassword()
  fun openEmailRecovery(email: String)
  fun openEmailVerification()
  fun openSignupProfile(signupProfileDirection: SignupProfileNavDirection)
  fun openTermsOfUse()
  fun openPasswordReset()
  fun openSocialProvider()
  fun openAccountLocked()
  /**
   * reason is nullable and is passed through from the failure outcome unchanged.
   */
  fun showErrorMessage(reason: String?)
  fun openMfaPrompt()
}

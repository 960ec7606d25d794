/*
 * Screen-side operations for sign-in: showing errors and loading, and navigating to home, profile
 * signup or password reset.
 */
package app.login2

import app.signup.navigation.SignupProfileNavDirection

interface SignInView {
    fun showError(reason: String?)
    fun navigateToHome()
    fun showLoading()
    fun hideLoading()
    fun navigateToSignupProfile(signupProfileDirection: SignupProfileNavDirection)
    fun onDismiss()
    fun navigateToPasswordReset()
}

/*
 * Declares the screen-level callbacks that OtpPresenter calls. They cover dismissing the screen,
 * going back, routing to recovery, support, signup, login and other screens, and toggling the
 * payment-method option while a profile loads.
 */
package app.otp8

import app.signup.navigation.SignupProfileNavDirection

interface OtpNavigation {
    fun onDismiss()
    fun showAccountBlocked()
    fun setPaymentMethodOptionVisible(shouldShowSetupPaymentMethodOption: Boolean)
    fun openSupport()
    fun openAccountRecovery()
    fun navigateBack()
    fun openPhoneVerification()
    fun showOtpSentMessage()
    fun navigateToSignupProfile(signupProfileDirection: SignupProfileNavDirection)
    fun openLoginScreen()
    fun openSignupFlow()
    fun openTermsOfService()
    fun openHelp()
    fun openMigrationScreen()
}

/*
 * Declares the callbacks the presenter calls for each confirmation outcome: navigation on success,
 * one per failure kind, and dismissal.
 */
package app.confirmation.ui

interface ConfirmationNavigation {
    fun navigateOnSuccess()
    fun showIncorrectPassword(reason: String?)
    fun showTooManyAttempts()
    fun showOtpExpired()
    fun showUnknownError()
    fun showBlocked()
    fun showLocked()
    fun showResent()
    fun showNetworkError()
    fun onDismiss()
}

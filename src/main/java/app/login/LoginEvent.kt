/*
 * Models everything that drives the login screen: field edits, submit clicks and SSO requests,
 * plus a nested SubmitResult family that reports validation and submission progress back as events
 * of the same type.
 */
package app.login

import android.app.Activity
import app.signup.validation.EmailValidationResult
import app.signup.validation.SsoProvider

sealed class LoginEvent {
    data class OnEmailChanged(val email: String): LoginEvent()
    data class OnPasswordChanged(val password: String): LoginEvent()
    object OnSubmitClicked: LoginEvent()
    data class LoginWithSso(val ssoProvider: SsoProvider, val activity: Activity): LoginEvent()

    sealed class SubmitResult: LoginEvent() {
        data class EmailValidity(val email: String, val isValid: EmailValidationResult): SubmitResult()
        object SubmitInProgress: SubmitResult()
        data class PasswordValidity(val password: String, val isValid: Boolean): SubmitResult()
        /**
         * Tells the screen whether the password field should show an error after this failure.
         */
        data class SubmitFailed(val shouldShowPasswordError: Boolean) : SubmitResult()
        object SubmitSucceeded : SubmitResult()
    }
}

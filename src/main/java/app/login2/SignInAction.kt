/*
 * Actions consumed by the sign-in reducer; PasswordValidity, SubmitFailed and SubmitFinished are
 * emitted by the store's epics.
 */
package app.login2

sealed class SignInAction {
    data class OnPasswordChanged(val password: String) : SignInAction()
    object Submit : SignInAction()
    sealed class FormAction : SignInAction() {
        data class PasswordValidity(val password: String, val isValid: Boolean) : FormAction()
        /**
         * Extends SignInAction, not FormAction, so an is FormAction check misses it.
         */
        data class SubmitFailed(val shouldShowPasswordError: Boolean) : SignInAction()
        object SubmitFinished : SignInAction()
    }
}

/*
 * Inputs for an email entry screen: text changes, submit, and effects that carry validation
 * results or submit failures.
 */
package emailentry

import app.signup.validation.EmailValidationResult

sealed class EmailEntryAction {
    data class OnEmailChanged(val email: String) : EmailEntryAction()
    object OnSubmit : EmailEntryAction()
    sealed class EmailEntryEffect : EmailEntryAction() {
        object NoEffect : EmailEntryAction()
        /**
         * Pairs the checked email with its validation result.
         */
        data class EmailValidity(val email: String, val isValid: EmailValidationResult) : EmailEntryEffect()
        data class SubmitFailed(val emailError: EmailEntryState.EmailError) : EmailEntryAction()
    }
}

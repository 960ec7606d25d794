/*
 * Actions for the reset-password store: OnEmailChanged and SubmitClicked are inputs it reacts to,
 * while FormResultAction subtypes are what its side effects emit to report validation, completion
 * and failure.
 */
package app.screen2

import app.signup.validation.EmailValidationResult

sealed class ResetPasswordAction {
    data class OnEmailChanged(val email: String) : ResetPasswordAction()

    object SubmitClicked : ResetPasswordAction()

    sealed class FormResultAction : ResetPasswordAction() {
        data class EmailValidity(
            val email: String,
            val isValid: EmailValidationResult
        ) : FormResultAction()

        object ResetFinished : FormResultAction()

        data class SubmitFailed(val emailError: ResetPasswordState.EmailError) : FormResultAction()
    }
}

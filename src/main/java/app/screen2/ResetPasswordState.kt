/*
 * Form state for the reset screen: Content holds the typed email, its last validation verdict, the
 * error to show and a loading flag, and EmailError lists the errors it can show.
 */
package app.screen2

import app.signup.validation.Validator

sealed class ResetPasswordState {
    data class Content(
        val emailError: EmailError?,
        val email: String,
        val emailInputValidation: Validator.ValidationResult,
        val isLoading: Boolean
    ) : ResetPasswordState()

    sealed class EmailError {
        object InvalidEmail : EmailError()
        data class MaxLengthExceeded(val maxLength: Int) : EmailError()
    }
}

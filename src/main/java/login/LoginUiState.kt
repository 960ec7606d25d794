/*
 * Holds what the login screen renders: the entered credentials, their validation results, loading
 * state and an optional email error.
 */
package login

import app.signup.validation.EmailValidationResult

sealed class LoginUiState {
    data class Content(
        val emailError: EmailError?,
        val shouldShowPasswordError: Boolean,
        val email: String,
        val password: String,
        val emailInputValidation: EmailValidationResult,
        val isPasswordValid: Boolean,
        val isLoading: Boolean,
    ) : LoginUiState() {
        /**
         * Checks only that both fields are non-empty; the validation results and isLoading do not
         * affect it.
         */
        val canSubmit = email.isNotEmpty() && password.isNotEmpty()
    }

    sealed class EmailError {
        data class MaxLengthExceeded(val maxLength: Int) : EmailError()
        object EmailRequired : EmailError()
    }
}

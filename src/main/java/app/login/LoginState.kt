/*
 * Describes what the login screen renders: one Content snapshot of inputs, validation, error flags
 * and loading state, with EmailError naming why the email field is flagged.
 */
package app.login

import app.signup.validation.Validator

sealed class LoginState {
    data class Content(
        val emailError: EmailError?,
        val shouldShowPasswordError: Boolean,
        val email: String,
        val password: String,
        val emailInputValidation: Validator.ValidationResult,
        val isPasswordValid: Boolean,
        val isLoading: Boolean,
    ): LoginState() {
        /**
         * This is computed once, when the snapshot is built, so an email "a" with an empty
         * password gives false.
         */
        val hasCredentials = email.isNotEmpty() && password.isNotEmpty()
    }
    sealed class EmailError {
        object EmailEmpty: EmailError()
        data class MaxLengthExceeded(val maxLength: Int): EmailError()
    }
}

/*
 * Screen state holding the email text, its validation result, a loading flag and an optional
 * error.
 */
package emailentry

import app.signup.validation.EmailValidationResult

sealed class EmailEntryState {
    data class Content(
        val emailError: EmailError?,
        val email: String,
        val emailInputValidation: EmailValidationResult,
        val isLoading: Boolean
    ) : EmailEntryState()

    sealed class EmailError {
        /**
         * Carries the length limit that the email exceeded.
         */
        data class MaxLengthExceeded(val maxLength: Int) : EmailError()
        object EmptyEmailError : EmailError()
    }
}

/*
 * Actions for the sign-up screen. Submit carries only the profile fields, because email and
 * password are read from state. The Changed actions carry raw input. The nested ValidationResult
 * types are what the middlewares and the submit flow emit back, and ResetErrors is used through
 * its shared instance.
 */
package login

import app.signup.validation.EmailValidationResult
import login.LoginUiState.EmailError

sealed class SignUpAction  {
  data class Submit(val firstName: String, val lastName: String, val zipCode: String?, val msisdn: String?) : SignUpAction()
  data class OnEmailChanged(val email: String) : SignUpAction()
  data class OnPasswordChanged(val password: String) : SignUpAction()

  sealed class ValidationResult  : SignUpAction() {

    class ResetErrors : SignUpAction() {
      companion object {
        val instance = ResetErrors()
      }
    }

    data class SubmitFailed(val emailError: EmailError?, val shouldShowPasswordError: Boolean) : ValidationResult()
    data class PasswordValidity(val password: String, val isValid: Boolean) : ValidationResult()
    data class EmailValidity(val email: String, val isValid: EmailValidationResult) : ValidationResult()
  }
}

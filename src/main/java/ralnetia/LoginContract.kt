/*
 * Defines the login screen's MVI contract: the State the screen renders, the Actions that user
 * input sends in, and the one-off LoginEffects sent back out, with failures grouped by cause.
 */
package ralnetia

import android.app.Activity
import app.mvi.Screen
import app.signup.validation.SsoProvider

interface LoginContract :
  Screen<LoginContract.State, LoginContract.Action, LoginContract.LoginEffect> {

  data class State(
    val loading: Boolean,
    val email: String?,
    val password: String?,
    val loginDetail: LoginDetail?,
    val emailOtp: String?,
    val emailError: EmailError?,
    val shouldShowPasswordError: Boolean
  ) {
    val loginEnabled = emailError == null &&
      !email.isNullOrBlank() &&
      !shouldShowPasswordError &&
      !password.isNullOrBlank()
    /**
     * Any non-blank text counts as valid here, since format and length are not checked.
     */
    val emailOtpValid = !emailOtp.isNullOrBlank()
  }

  data class LoginDetail(val email: String, val password: String)

  sealed interface LoginEffect {
    object Done : LoginEffect
    object Dismiss : LoginEffect
    object OpenSupport : LoginEffect
    object OpenForgotPassword : LoginEffect
    data class ShowEmailVerificationScreen(val email: String) : LoginEffect

    /**
     * Failure holds the Rejected and InvalidInput subgroups beside three plain objects, so a when
     * can match a whole group at once.
     */
    sealed class Failure : LoginEffect {
      sealed class Rejected : Failure() {
        object AccountNotFound : Rejected()
        data class WrongPassword(val contactPhone: String) : Rejected()
      }

      object NetworkError : Failure()
      object Timeout : Failure()
      object UnknownError : Failure()

      sealed class InvalidInput : Failure() {
        object EmptyEmail : InvalidInput()
        object EmptyPassword : InvalidInput()
        object InvalidOtp : InvalidInput()
        object InvalidEmail : InvalidInput()
      }
    }
  }

  sealed class EmailError {
    object Missing : EmailError()
    data class MaxLengthExceeded(val maxLength: Int) : EmailError()
  }

  sealed interface Action {
    object Back : Action
    data class OnOtpChanged(val otp: String) : Action
    data class EmailChanged(val newEmail: String) : Action
    object ResendOtp : Action
    data class PasswordChanged(val newPassword: String) : Action
    object Submit : Action
    object ForgotPassword : Action
    data class LoginWithSso(val ssoProvider: SsoProvider, val activity: Activity) : Action
  }
}

/*
 * Inputs to the password-change flow: user actions, field edits, and Result events carrying
 * validation, OTP and submission outcomes.
 */
package account2

internal sealed class PasswordEvent {
  object Cancel : PasswordEvent()

  object Back : PasswordEvent()

  object Retry : PasswordEvent()

  data class OnCurrentPasswordChanged(val password: String) : PasswordEvent()

  data class OnNewPasswordChanged(val password: String) : PasswordEvent()

  object Submit : PasswordEvent()

  sealed class Result : PasswordEvent() {
    /**
     * Pairs the checked password with its error; a null error means it passed.
     */
    data class CurrentPasswordValidity(
      val password: String,
      val validationError: ValidationError?
    ) : Result()

    data class NewPasswordValidity(
      val password: String,
      val validationError: ValidationError?
    ) : Result()

    sealed class OtpResult : Result() {
      object OtpSending : OtpResult()

      data class OTPSent(val email: String) : OtpResult()

      /**
       * Reuses PasswordEffect.Failure, so OTP failures share the effect's failure kinds.
       */
      data class SendingOTPFailed(val effect: PasswordEffect.Failure) : OtpResult()

      object OtpRequest : OtpResult()
    }

    /**
     * Though nested in Result, SubmitFailed and Submitted extend PasswordEvent directly, so they
     * are not Result subtypes.
     */
    data class SubmitFailed(
      val newPasswordValidationError: ValidationError?,
      val currentPasswordValidationError: ValidationError?
    ) : PasswordEvent()

    object Submitted : PasswordEvent()
  }
}

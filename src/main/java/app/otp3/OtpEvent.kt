/*
 * Events the OTP screen sends to its store: field edits, a resend request and a submit, the last
 * two carrying the email. Nested in SubmitOutcome are submit results and per-field validity values
 * that report whether a given OTP or password passed.
 */
package app.otp3

sealed class OtpEvent {

  data class OnOtpChanged(val otp: String) : OtpEvent()

  data class ResendOtp(val email: String) : OtpEvent()

  data class OnPasswordChanged(val password: String) : OtpEvent()

  data class Submit(val email: String) : OtpEvent()

  sealed class SubmitOutcome : OtpEvent() {

    object SubmitSucceeded : OtpEvent()

    data class SubmitFailed(
      val shouldShowOtpError: Boolean,
      val shouldShowPasswordError: Boolean
    ) : OtpEvent()

    data class OtpValidity(
      val otp: String,
      val isValid: Boolean
    ) : SubmitOutcome()

    data class PasswordValidity(
      val password: String,
      val isValid: Boolean
    ) : SubmitOutcome()
  }
}

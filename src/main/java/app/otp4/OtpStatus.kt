/*
 * Lists the stages of requesting and validating an OTP; the two failure states carry an optional
 * throwable giving the cause.
 */
package app.otp4

sealed class OtpStatus {
    object Idle : OtpStatus()
    object Requesting : OtpStatus()
    object OtpRequested : OtpStatus()
    data class RequestOtpFailed(val throwable: Throwable?) : OtpStatus()

    object Validating : OtpStatus()
    object OtpValidated : OtpStatus()
    object Verified : OtpStatus()
    data class ValidateOtpFailed(val throwable: Throwable?) : OtpStatus()
}

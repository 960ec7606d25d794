/*
 * Represents an OTP message that either carries a code string or is empty.
 */
package app.otp4

sealed class OtpMessage {
    data class Content(val otp: String) : OtpMessage()
    object OtpEmpty : OtpMessage()
}

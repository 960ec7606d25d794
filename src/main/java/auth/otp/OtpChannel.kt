/*
 * Lists the one-time password delivery choices: none, or email.
 */
package auth.otp

enum class OtpChannel {
    NONE,
    EMAIL_OTP
}

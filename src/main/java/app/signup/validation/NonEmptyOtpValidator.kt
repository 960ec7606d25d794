/*
 * Accepts any OTP of at least one character, including whitespace.
 */
package app.signup.validation

class NonEmptyOtpValidator : OtpValidator {

    override fun isValid(otp: String): Boolean {
        return otp.isNotEmpty()
    }
}

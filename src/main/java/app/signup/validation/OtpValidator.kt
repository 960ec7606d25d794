package app.signup.validation

/**
 * Validates an OTP, to check whether it meets the required criteria.
 */
interface OtpValidator {

    /**
     * Gives only yes or no, with no reason for failure.
     */
    fun isValid(otp: String): Boolean
}

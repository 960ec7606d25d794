/*
 * Action marking OTP verification as started or finished.
 */
package affiliate.otp

data class IsVerifyingOtp(val isLoading: Boolean) : OtpAction

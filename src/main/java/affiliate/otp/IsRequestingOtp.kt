/*
 * Action marking an OTP request as started or finished.
 */
package affiliate.otp

data class IsRequestingOtp(val isLoading: Boolean) : OtpAction

/*
 * Outcomes of requesting and verifying a one-time code, delivered as effects rather than state.
 */
package affiliate.otp

import affiliate.AffiliateProgram

sealed interface OtpResult {
    data class OtpValidationSuccess(val program: AffiliateProgram, val email: String) : OtpResult
    data class OtpRequestSuccess(val program: AffiliateProgram, val email: String) : OtpResult

    /** Failures, shown by BookingEffect. */
    data object NetworkError : OtpResult
    data object GenericError : OtpResult
    /**
     * Only verification produces this, never requests.
     */
    data object InvalidOtp : OtpResult
}

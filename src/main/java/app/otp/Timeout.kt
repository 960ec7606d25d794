/*
 * Data-free VerifyResult singleton; when expressions match it by type.
 */
package app.otp

import app.otp.OtpVerifier.VerifyResult

object Timeout : VerifyResult

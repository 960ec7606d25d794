/*
 * Stateless VerifyResult case; match it with is in when branches.
 */
package app.otp

import app.otp.OtpVerifier.VerifyResult

object Blocked : VerifyResult

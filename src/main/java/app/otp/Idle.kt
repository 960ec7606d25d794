/*
 * One object serving as both a TokenResult and a VerifyResult case.
 */
package app.otp

import app.otp.OtpVerifier.TokenResult
import app.otp.OtpVerifier.VerifyResult

object Idle : TokenResult, VerifyResult

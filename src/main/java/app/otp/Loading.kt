/*
 * Singleton implementing both result interfaces, so either flow can report it.
 */
package app.otp

import app.otp.OtpVerifier.TokenResult
import app.otp.OtpVerifier.VerifyResult

object Loading : TokenResult, VerifyResult

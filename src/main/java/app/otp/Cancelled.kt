/*
 * Single shared VerifyResult instance with no data; compare by identity.
 */
package app.otp

import app.otp.OtpVerifier.VerifyResult

object Cancelled : VerifyResult

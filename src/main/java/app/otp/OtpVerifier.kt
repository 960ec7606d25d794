/*
 * Declares OTP account verification as suspend calls that request a token and verify a code with
 * an MSISDN, each returning a sealed result. observeToken exposes account state as an RxJava
 * Single.
 */
package app.otp

import app.account3.AccountState
import app.account3.AuthToken
import io.reactivex.Single

interface OtpVerifier {

    sealed interface TokenResult {

        data class Success(val accountId: String) : TokenResult
    }

    sealed interface VerifyResult {

        data class Success(val accountId: String) : VerifyResult
    }

    suspend fun requestToken(token: AuthToken): TokenResult

    suspend fun verifyOtp(token: AuthToken, otp: String, msisdn: String): VerifyResult

    fun observeToken(token: AuthToken): Single<AccountState>
}

/*
 * Turns an AuthToken into account results by calling AuthApi's Rx endpoints and mapping each
 * response or failure onto a result type. requestToken and verifyOtp run on Dispatchers.IO and
 * await the Single, yielding OtpVerifier results, while observeToken hands back the Single itself,
 * yielding AccountState. Server error codes select specific states, and a response without one is
 * read as success. The sign-in and OTP paths then store the account id in UserIdStore as a side
 * effect.
 */
package app.token

import app.account3.AccountState
import app.account3.AuthToken
import app.account4.UserIdStore
import app.auth.api.AuthApi
import app.otp.Blocked
import app.otp.Cancelled
import app.otp.Expired
import app.otp.Idle
import app.otp.Loading
import app.otp.NetworkError
import app.otp.OtpVerifier
import app.otp.Timeout
import com.velrilia.app.user.token.api.dto.AccountDTO
import com.velrilia.app.user.token.api.dto.WelriRoMigrateAccountDTO
import com.velrilia.app.user.token.api.dto.WelriRoMigrateExistingSessionDTO
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.Single
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await

class TokenServiceImpl(private val tokenApiService: AuthApi,
                       private val manageUserAccount: UserIdStore
) : OtpVerifier {

    /**
     * Transport failures (IOException) become Timeout; any other throwable, including one thrown
     * while mapping a response, becomes Expired.
     */
    private fun toErrorResult(it: Throwable): AccountState =
            when (it) {
                is IOException -> AccountState.ErrorState.Timeout
                else -> AccountState.ErrorState.Expired
            }

    // A missing error code means the request succeeded.
    private fun toMigrateResult(it: SsgResponse<AccountDTO>): AccountState =
            when (it.httpError()?.errorCode()) {
                201519 -> AccountState.ErrorState.Unauthenticated
                201523 -> AccountState.ErrorState.Locked
                201517 -> AccountState.ErrorState.ServerError
                201518 -> AccountState.ErrorState.NetworkError
                200404 -> AccountState.ErrorState.Unknown
                // Only reached when there is no HTTP error, so the body is expected to be present;
                // the id is stored before Success is emitted.
                null -> it.response().body()!!.accountId.let { userId ->
                    manageUserAccount.storeUserId(userId)
                    AccountState.Success(userId)
                }
                else -> AccountState.ErrorState.Expired
            }

    /**
     * Unlike the other mappers, this checks isSuccessful rather than an error code and stores
     * nothing; any failing status yields Idle.
     */
    private fun toMigrateExistingResult(response: SsgResponse<AccountDTO>): OtpVerifier.TokenResult =
            if (response.response().isSuccessful) {
                val accountDTO = response.response().body()!!
                OtpVerifier.TokenResult.Success(accountId = accountDTO.accountId)
            } else Idle

    override suspend fun requestToken(token: AuthToken): OtpVerifier.TokenResult =
            withContext(Dispatchers.IO) {
                tokenApiService.migrateExistingSession(WelriRoMigrateExistingSessionDTO(token.token))
                        .map(::toMigrateExistingResult)
                        .onErrorReturn { if (it is IOException) Loading else Idle }
                        .await()
            }

    // A missing error code means the request succeeded.
    private fun toMigrateAccountResult(response: SsgResponse<AccountDTO>): OtpVerifier.VerifyResult =
            when (response.httpError()?.errorCode()) {
                200404 -> Blocked
                201517 -> NetworkError
                201518 -> Cancelled
                251014 -> Timeout
                201519 -> Expired
                null -> {
                    val accountId = response.response().body()!!.accountId
                    // Storing happens inside the mapper, so a successful verifyOtp updates
                    // UserIdStore before the result is returned.
                    manageUserAccount.storeUserId(accountId)
                    OtpVerifier.VerifyResult.Success(accountId = accountId)
                }
                else -> Idle
            }

    /**
     * The return type is inferred from the mapped Single as VerifyResult, so both error fallbacks,
     * Loading and Idle, must be VerifyResult subtypes.
     */
    override suspend fun verifyOtp(token: AuthToken, type: String, code: String) =
                withContext(Dispatchers.IO) {
                    tokenApiService.migrateWithOtp(
                            WelriRoMigrateAccountDTO(
                                    token.token,
                                    type,
                                    code
                            )
                    )
                    .map(::toMigrateAccountResult)
                    .onErrorReturn { if (it is IOException) Loading else Idle }
                    .await() }

    /**
     * Returns the Single without subscribing or switching threads, leaving scheduling to the
     * caller; exceptions thrown in toMigrateResult also reach toErrorResult.
     */
    override fun observeToken(token: AuthToken): Single<AccountState> =
            tokenApiService.signIn(token.toTokenDto())
                    .map(::toMigrateResult)
                    .onErrorReturn(::toErrorResult)

}

/*
 * Wraps the account API calls in RxJava Singles that run on the io scheduler and end with a value
 * rather than an error. Each response is checked by failure, any error is thrown, and
 * onErrorReturn maps the throwable to a typed failure state. fetchAccount fills a shared cache
 * that checkPinCondition reuses unless forced. Calls that change the account (phone verification,
 * attributes, both password updates, identifier, passcode reset) empty that cache on success, so
 * the next check fetches again; reset empties it as well.
 */
package app.account4

import account3.AccountApi
import app.account.toAccount
import app.account.toAttributeDtos
import app.account.toSetIdentifierDto
import app.account2.Account
import app.account2.AccountAttribute
import app.account2.SetIdentifier
import com.velrilia.app.ssg.out.SsgErrorWrapper
import com.velrilia.app.user.account.api.dto.OtpDTO
import com.velrilia.app.user.account.api.dto.PasswordDTO
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.atomic.AtomicReference
import retrofit2.HttpException
import retry2.Result

/**
 * The account of the signed-in app instance, read from and written to the account API off the main
 * thread. The last account read is kept until [reset] (sign-out) or a change that alters it.
 */
class AccountRepositoryImpl(
    private val accountApi: AccountApi,
    private val isPinSupported: Boolean
) : AccountRepository {

    /**
     * Holds the last account fetched, or null when none is known yet or after a change.
     * AtomicReference lets io-thread callbacks and callers on other threads read and write it
     * without a lock.
     */
    private val cachedAccount = AtomicReference<Account?>(null)

    override fun fetchAccount(): Single<AccountRepository.AccountState> =
        accountApi.getAccount()
            .subscribeOn(Schedulers.io())
            .map { response ->
                val error = response.failure()
                // Gateway errors and unsuccessful responses are thrown here, so onErrorReturn
                // below maps them together with connection failures in one place.
                if (error != null) throw error
                // The body is asserted non-null on success; a missing body throws
                // NullPointerException, which the mapping below turns into Unknown.
                val account = response.response().body()!!.toAccount()
                cachedAccount.set(account)
                // The cast widens the type to AccountState so onErrorReturn can return a Failure.
                // In that mapping, SocketTimeoutException is tested before IOException because it
                // is a subclass and would otherwise become NetworkError.
                AccountRepository.AccountState.Loaded(account) as AccountRepository.AccountState
            }
            .onErrorReturn { e ->
                when (e) {
                    is SocketTimeoutException -> AccountRepository.AccountState.Failure.Timeout
                    is IOException -> AccountRepository.AccountState.Failure.NetworkError
                    is SsgErrorWrapper, is HttpException -> AccountRepository.AccountState.Failure.ServerError
                    else -> AccountRepository.AccountState.Failure.Unknown
                }
            }

    override fun checkPinCondition(force: Boolean): Single<AccountRepository.PinConditionState> {
        // Without PIN support, the answer is PIN_NOT_REQUIRED at once and no account is fetched.
        if (!isPinSupported) {
            return Single.just(AccountRepository.PinConditionState.Success(AccountRepository.PinCondition.PIN_NOT_REQUIRED))
        }
        // Example: with force false and a cached account, the answer comes from the cache without
        // a request. With force true or an empty cache, fetchAccount runs and also refills the
        // cache.
        val cached = cachedAccount.get()
        val account: Single<AccountRepository.AccountState> =
            if (!force && cached != null) Single.just(AccountRepository.AccountState.Loaded(cached)) else fetchAccount()
        return account.map { state ->
            when (state) {
                is AccountRepository.AccountState.Loaded -> AccountRepository.PinConditionState.Success(
                    if (state.account.hasPassword) AccountRepository.PinCondition.HAS_PIN
                    else AccountRepository.PinCondition.DOES_NOT_HAVE_PIN
                )
                // Timeout and network failures both become NetworkError, so callers of this method
                // cannot tell them apart.
                AccountRepository.AccountState.Failure.Timeout,
                AccountRepository.AccountState.Failure.NetworkError -> AccountRepository.PinConditionState.Failure.NetworkError
                AccountRepository.AccountState.Failure.ServerError -> AccountRepository.PinConditionState.Failure.ServerError
                AccountRepository.AccountState.Failure.Unknown -> AccountRepository.PinConditionState.Failure.Unknown
            }
        }
    }

    /**
     * Only the phone number is verified by code; the answer says whether the code was accepted.
     */
    override fun <T : AccountAttribute> verifyAttribute(otp: String, attribute: T): Single<AccountRepository.AccountEventType> {
        // Any attribute other than Msisdn returns DoesNotHavePinEvent without calling the API.
        if (attribute !is AccountAttribute.Msisdn) {
            return Single.just(DoesNotHavePinEvent)
        }
        return accountApi.verifyMsisdn(OtpDTO(otp))
            .subscribeOn(Schedulers.io())
            .map { response ->
                val error = response.failure()
                if (error != null) throw error
                cachedAccount.set(null)
                AccountRepository.AccountEventType.Verified as AccountRepository.AccountEventType
            }
            .onErrorReturn { e ->
                when {
                    // Errors are checked in order: connection errors give PinRequiredEvent, then
                    // gateway codes are checked against the two code sets, and anything else,
                    // including plain HTTP errors, gives DoesNotHavePinEvent. Example: a gateway
                    // error with code 1006 is in TOO_MANY_ATTEMPTS_CODES and becomes HasPinEvent.
                    e is IOException -> PinRequiredEvent
                    e is SsgErrorWrapper && e.error.errorCode in INVALID_OTP_CODES -> PinNotRequiredEvent
                    e is SsgErrorWrapper && e.error.errorCode in TOO_MANY_ATTEMPTS_CODES -> HasPinEvent
                    else -> DoesNotHavePinEvent
                }
            }
    }

    /**
     * All given attributes go in one update call, and no check for an empty list is made here.
     */
    override fun fetchAttributes(attributes: List<AccountAttribute>): Single<AccountRepository.AttributeState> =
        accountApi.updateAttributes(attributes.toAttributeDtos())
            .subscribeOn(Schedulers.io())
            .map { response ->
                val error = response.failure()
                // After this throw, gateway errors map to Rejected and other HTTP errors to
                // ServerError.
                if (error != null) throw error
                cachedAccount.set(null)
                AccountRepository.AttributeState.Success as AccountRepository.AttributeState
            }
            .onErrorReturn { e ->
                when (e) {
                    is IOException -> AccountRepository.AttributeState.Failure.NetworkError
                    is SsgErrorWrapper -> AccountRepository.AttributeState.Failure.Rejected
                    is HttpException -> AccountRepository.AttributeState.Failure.ServerError
                    else -> AccountRepository.AttributeState.Failure.Unknown
                }
            }

    override fun fetchQrCode(): Single<AccountRepository.QrCodeState> =
        accountApi.getBarcodeData()
            .subscribeOn(Schedulers.io())
            .map { response ->
                val error = response.failure()
                if (error != null) throw error
                // The QR payload is the raw response body read as a string. This call neither
                // reads nor clears the cache.
                AccountRepository.QrCodeState.Success(response.response().body()!!.string()) as AccountRepository.QrCodeState
            }
            .onErrorReturn { e ->
                if (e is IOException) AccountRepository.QrCodeState.Failure.Network
                else AccountRepository.QrCodeState.Failure.Generic
            }

    /**
     * Sets the account's PIN (the account password) without asking for the old one.
     */
    override fun changePassword(newPassword: String): Single<AccountRepository.PinCheckState> =
        accountApi.updatePassword(PasswordDTO(newPassword = newPassword, oldPassword = null))
            .subscribeOn(Schedulers.io())
            .map { response ->
                val error = response.failure()
                if (error != null) throw error
                cachedAccount.set(null)
                AccountRepository.PinCheckState.Success as AccountRepository.PinCheckState
            }
            .onErrorReturn { e ->
                when (e) {
                    is IOException -> AccountRepository.PinCheckState.Failure.NetworkError
                    is SsgErrorWrapper -> AccountRepository.PinCheckState.Failure.Rejected
                    is HttpException -> AccountRepository.PinCheckState.Failure.ServerError
                    else -> AccountRepository.PinCheckState.Failure.Unknown
                }
            }

    override fun updateIdentifier(setIdentifier: SetIdentifier): Single<AccountRepository.IdentifierState> =
        accountApi.setIdentifier(setIdentifier.toSetIdentifierDto())
            .subscribeOn(Schedulers.io())
            .map { response ->
                val error = response.failure()
                if (error != null) throw error
                cachedAccount.set(null)
                AccountRepository.IdentifierState.Success as AccountRepository.IdentifierState
            }
            .onErrorReturn { e ->
                when {
                    // Order matters. A plain HTTP 409 becomes AlreadyExists before the next branch
                    // sends every other non-gateway error to ServerError.
                    e is IOException -> AccountRepository.IdentifierState.Failure.NetworkError
                    e is HttpException && e.code() == 409 -> AccountRepository.IdentifierState.Failure.AlreadyExists
                    e !is SsgErrorWrapper -> AccountRepository.IdentifierState.Failure.ServerError
                    // Past the previous branch, e is smart-cast to SsgErrorWrapper, which is what
                    // lets these branches read e.error. A gateway code matching none of them also
                    // falls to ServerError.
                    e.error.errorCode in INVALID_OTP_CODES -> AccountRepository.IdentifierState.Failure.InvalidOtp
                    // Example: gateway code 251015 is in TOO_MANY_ATTEMPTS_CODES and gives
                    // RateLimited, while 1007 above gives InvalidOtp.
                    e.error.errorCode in TOO_MANY_ATTEMPTS_CODES -> AccountRepository.IdentifierState.Failure.RateLimited
                    e.error.errorCode == OTP_EXPIRED -> AccountRepository.IdentifierState.Failure.Expired
                    e.error.errorCode == INVALID_IDENTIFIER -> AccountRepository.IdentifierState.Failure.InvalidFormat
                    e.error.errorCode == BLOCKED_IDENTIFIER -> AccountRepository.IdentifierState.Failure.Locked
                    e.error.errorCode == UNKNOWN_ACCOUNT -> AccountRepository.IdentifierState.Failure.NotFound
                    e.error.errorCode == IDENTIFIER_TAKEN -> AccountRepository.IdentifierState.Failure.AlreadyExists
                    else -> AccountRepository.IdentifierState.Failure.ServerError
                }
            }

    /**
     * Unlike the state-returning calls, this returns a Result. The gateway or HTTP error becomes
     * the Failure, and the cache is dropped only on Success.
     */
    override fun updatePassword(oldPassword: String, newPassword: String): Single<Result<Unit>> =
        accountApi.updatePassword(PasswordDTO(newPassword = newPassword, oldPassword = oldPassword))
            .subscribeOn(Schedulers.io())
            .map { response -> response.toUnitResult().also { if (it is Result.Success) cachedAccount.set(null) } }
            .onErrorReturn { Result.Failure(it) }

    /**
     * Resets the passcode with a one-time code, using the same Result mapping and cache rule as
     * updatePassword.
     */
    override fun resetPassword(otp: String): Single<Result<Unit>> =
        accountApi.resetPasscode(OtpDTO(otp))
            .subscribeOn(Schedulers.io())
            .map { response -> response.toUnitResult().also { if (it is Result.Success) cachedAccount.set(null) } }
            .onErrorReturn { Result.Failure(it) }

    /**
     * Only the cache is cleared; no request is made.
     */
    override fun reset() {
        cachedAccount.set(null)
    }

    /**
     * The gateway flag is checked before the HTTP status, so a response flagged as a gateway error
     * becomes SsgErrorWrapper whatever its status. Any other unsuccessful status becomes
     * HttpException, and null means success.
     */
    private fun SsgResponse<*>.failure(): Throwable? = when {
        isSsgHttpError -> SsgErrorWrapper(httpError()!!)
        !response().isSuccessful -> HttpException(response())
        else -> null
    }

    /**
     * Uses the same classification as failure, but returns the error as a value instead of
     * throwing it.
     */
    private fun SsgResponse<Unit>.toUnitResult(): Result<Unit> {
        val error = failure()
        return if (error != null) Result.Failure(error) else Result.Success(Unit)
    }

    /**
     * Each code set holds two codes that verifyAttribute and updateIdentifier treat alike.
     */
    private companion object {
        /** Gateway codes of the account API. */
        const val INVALID_IDENTIFIER = 251011
        const val BLOCKED_IDENTIFIER = 251013
        const val OTP_EXPIRED = 251014
        const val UNKNOWN_ACCOUNT = 200404
        const val IDENTIFIER_TAKEN = 251012
        val INVALID_OTP_CODES = setOf(251016, 1007)
        val TOO_MANY_ATTEMPTS_CODES = setOf(251015, 1006)
    }
}

/*
 * Serves card registration info, card deletion and the saved payment methods list on top of
 * PaymentMethodsApi. The list goes through a cache store that calls loadPaymentMethods with a
 * cache-control value. The store's fetchSync, state and flush results are built once, when the
 * repository is created, and every caller gets those same instances. Deletion turns the HTTP
 * response into a CardUpdateResult. A successful delete then waits on that shared fetch before it
 * reports success. Registration failures are sorted by SSG error code into specific
 * RegistrationResult failures.
 */
package app.paymentmethods

import app.account4.UserSession
import app.paymentmethods.api.PaymentMethodsApi
import app.payment3.toRequest
import app.paymentmethods2.toPaymentMethodsModel
import app.ssg.rx.resultSingle
import app.state.UiState
import com.velrilia.app.base.utils.entity.CardRegistrationInfoDTO
import com.velrilia.app.user.account.UserRequiredException
import com.velrilia.ssg.retrofit2.SsgHttpError
import com.velrilia.ssg.retrofit2.SsgResponse
import data.cache.createRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import offline.OtherFailure
import offline.PaymentMethodsService
import offline.PaymentMethodsService.CardUpdateResult
import offline.PaymentMethodsService.RegistrationResult
import offline.UnknownApiErrorFailure
import offline.UnspecifiedFailure
import payment.PaymentMethods
import retry2.Result
import retry2.mapToResult
import java.io.IOException

public class PaymentMethodsRepository(
    private val paymentMethodsApi: PaymentMethodsApi,
    private val userAccountRepository: UserSession,
) : PaymentMethodsService {

    /**
     * The store hands its cache-control value to loadPaymentMethods, so one loader serves both
     * network and cache-only reads.
     */
    private val paymentMethodsStore = createRepository(PaymentMethodsModule.logger) { cacheControl -> loadPaymentMethods(cacheControl) }
    /**
     * Built at construction, so observeCards returns this same Single on every call.
     */
    private val result = paymentMethodsStore.fetchSync()
    private val state = paymentMethodsStore.state
    private val completable = paymentMethodsStore.flush()

    /**
     * Carries the numeric SSG code, so toRegistrationState can branch on it after resultSingle has
     * wrapped the error.
     */
    public class SsgErrorException(
        public val ssgErrorCode: Int,
    ) : RuntimeException()

    override fun observeRegistration(): Single<RegistrationResult> {
        // HTTP errors become SsgErrorException through toException, which keeps the server code
        // for the mapping in toRegistrationState.
        return paymentMethodsApi.getCardRegistrationInfo()
            .subscribeOn(Schedulers.io())
            .resultSingle(::toException)
            .map(::toRegistrationState)
    }

    override fun observeCards(): Single<Result<Unit>> {
        return result
    }

    override fun syncPaymentMethods(): Completable {
        return completable
    }

    override fun observeRemoteConfig(): Observable<UiState<PaymentMethods>> {
        return state
    }

    override fun deleteCard(cardId: Long): Single<CardUpdateResult> {
        // Errors signalled upstream of onErrorReturn become Generic. Only a CardUpdateSuccess goes
        // on to wait for the card fetch in continueRegistration.
        return paymentMethodsApi.deleteCard(cardId).subscribeOn(Schedulers.io())
            .map(::toDeleteResult)
            .onErrorReturn(::unknownErrorResult)
            .flatMap { updateResult: CardUpdateResult -> continueRegistration(updateResult) }
    }

    private fun loadPaymentMethods(cacheControl: String?): Single<Result<PaymentMethods>> {
        // Only the first session emission is used. firstOrError signals an error if the stream
        // completes without emitting.
        return userAccountRepository.stream.take(1).firstOrError()
            .flatMap { sessionState -> requestPaymentMethods(cacheControl, sessionState) }
    }

    private fun requestPaymentMethods(cacheControl: String?, sessionState: UserSession.SessionState): Single<Result<PaymentMethods>> {
        // A logged-out user gets UserRequiredException with no request made, unless the
        // cache-control value asks for "only-if-cached". For example, null while logged out fails
        // at once, but "max-age=0, only-if-cached" still reaches the API.
        if (userAccountRepository.state !is UserSession.SessionState.LoggedIn && (cacheControl == null || !cacheControl.contains("only-if-cached"))) {
            return Single.just(Result.Failure(UserRequiredException()))
        }
        // mapToResult wraps the outcome. Success bodies are converted with toPaymentMethodsModel,
        // and failures keep their original exception.
        return paymentMethodsApi.getPaymentMethods(cacheControl)
            .subscribeOn(Schedulers.io())
            .mapToResult()
            .map<Result<PaymentMethods>> { result ->
                when(result) {
                    is Result.Success -> Result.Success(result.value.toPaymentMethodsModel())
                    is Result.Failure -> Result.Failure(result.exception)
                }
            }
    }

    /**
     * On success, the Result from observeCards is dropped and the original success is emitted once
     * that fetch finishes. Failures are returned at once with no fetch.
     */
    private fun continueRegistration(updateResult: CardUpdateResult): Single<out CardUpdateResult> {
        return if (updateResult is CardUpdateResult.CardUpdateSuccess) {
            observeCards().map { updateResult as CardUpdateResult.CardUpdateSuccess }
        } else {
            Single.just(updateResult)
        }
    }

    /**
     * The throwable is ignored, so every stream error collapses to the Generic failure.
     */
    private fun unknownErrorResult(it: Throwable): CardUpdateResult {
        return CardUpdateResult.CardUpdateFailure.Generic
    }

    private fun toException(ssgHttpError: SsgHttpError): Throwable {
        return SsgErrorException(ssgHttpError.errorCode)
    }

    /**
     * Codes 330012, 330013 and 330014 map to their named failures, and any other SSG code becomes
     * UnknownApiErrorFailure with that code. For example, SsgErrorException(500) gives
     * UnknownApiErrorFailure(500), an IOException gives UnspecifiedFailure, and any other
     * exception is wrapped in OtherFailure.
     */
    private fun toRegistrationState(it: Result<CardRegistrationInfoDTO>): RegistrationResult {
        return when (it) {
            is Result.Success -> {
                RegistrationResult.RegistrationSuccess(it.value.toRequest())
            }
            is Result.Failure -> {
                val exception = it.exception
                if (exception is SsgErrorException) {
                    var cardRegistrationFailure = exception.ssgErrorCode
                    when (cardRegistrationFailure) {
                        330012 -> RegistrationResult.RegistrationFailure.MaxCardRegistrationsLimitReached(cardRegistrationFailure)
                        330013 -> RegistrationResult.RegistrationFailure.MaxCardRegistrationsRateLimitReached(cardRegistrationFailure)
                        330014 -> RegistrationResult.RegistrationFailure.MaxCardRegistrationFailuresLimitReached(cardRegistrationFailure)
                        else -> {
                            UnknownApiErrorFailure(cardRegistrationFailure)
                        }
                    }
                } else if (exception is IOException) {
                    UnspecifiedFailure
                } else {
                    OtherFailure(exception)
                }
            }
        }
    }

    /**
     * A successful HTTP status wins first. Otherwise error code 330016 gives AutoloadAssociated,
     * and a null error or any other code gives Generic.
     */
    private fun toDeleteResult(ssgResponse: SsgResponse<Unit>): CardUpdateResult {
        return if (ssgResponse.response().isSuccessful) {
            CardUpdateResult.CardUpdateSuccess
        } else if (ssgResponse.error?.errorCode == 330016) {
            CardUpdateResult.CardUpdateFailure.AutoloadAssociated
        } else { CardUpdateResult.CardUpdateFailure.Generic }
    }
}

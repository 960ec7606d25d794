/*
 * Turns an UnstoredCardView's card registration flow into CardRegistrationUiModel values. After
 * each registration outcome it polls the order's state through OrderRepository, retrying while the
 * order is pending. A pushed COMPLETED status for the same order cuts that polling short. Bank
 * redirect URLs are classified by their BANK_MESSAGE query parameter. The registration request
 * reuses info already on the view before asking the repository to create a payment.
 */
package app.payment.cardregistration

import app.model.CardRegistrationInfo
import app.order2.OrderRepository
import app.order2.OrderState
import app.push.model.PushedOrderStatus
import app.ui2.Formatters as UrlUtils
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import retry.RetryUpTo
import retry2.Result
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber
import uimodel.CardRegistrationUiModel

class CardRegistrationProcessor @Inject constructor(private val ordersService: OrderRepository,
    private val pushedOrderStatusFlowable: Flowable<PushedOrderStatus>) : CardRegistrationPresenter<UnstoredCardView>() {

    /**
     * Each registration outcome starts one polling run for the view's order. Any poll error,
     * including pending retries running out, becomes an UnexpectedError failure. That model is
     * emitted 5 seconds late, and the run is dropped once pushCardAcceptedObservable emits.
     */
    override fun createCardRegistrationStream(cardRegistrationResult: Observable<CardRegistrationPresenter.CardRegistrationOutcome>,
        pushCardAcceptedObservable: Observable<CardRegistrationUiModel>, uiView: UnstoredCardView): Observable<CardRegistrationUiModel> {
        return cardRegistrationResult
                .flatMap {
                    pollForOrderCompletion(uiView.orderId)
                            .onErrorReturn { CardRegistrationUiModel.failure(CardRegistrationError.UnexpectedError(it)) }
                            .delay(5, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .takeUntil(pushCardAcceptedObservable)
                }
    }

    /**
     * COMPLETED maps to completed() and FAILED to an UnstoredCardOrderFailed failure. Other states
     * and any repository Failure throw PendingStatusException, which the retry policy below polls
     * again for. It is configured for 3-second delays and at most 3 retries, and it retries only
     * that exception.
     */
    private fun pollForOrderCompletion(orderHash: Long) = ordersService.getOrderState(orderHash)
            .map { taskResult ->
                when (taskResult) {
                    is Result.Success -> {
                        val details = taskResult.value
                        when (details.state) {
                            OrderState.COMPLETED -> CardRegistrationUiModel.completed()
                            OrderState.FAILED -> CardRegistrationUiModel.failure(CardRegistrationError.UnstoredCardOrderFailed(details))
                            else -> throw PendingStatusException()
                        }
                    }
                    is Result.Failure -> throw PendingStatusException()
                }
            }
            .toFlowable()// Flowable form so the retry policy can be applied
            .retryWhen(RetryUpTo.withDelay(3, TimeUnit.SECONDS)
                    .maxDelay(3, TimeUnit.SECONDS)
                    .retryIf { e -> isPendingError(e) }
                    .maxRetries(3)
                    .build())
            .toObservable()

    private fun isPendingError(e: Throwable) = e is PendingStatusException

    internal inner class PendingStatusException : Exception()

    /**
     * APPROVED and DECLINED both mean the bank answered. A URL with no BANK_MESSAGE is passed on
     * as a redirect, and any other value is a failure. The two caught parsing exceptions are
     * logged and become UnexpectedError instead of escaping.
     */
    override fun mapRawUrl(rawUrl: String): CardRegistrationUiModel {
        logger.debug { "Processing form URL redirect: $rawUrl" }
        return try {
            when (UrlUtils.getQueryParameter(rawUrl, "BANK_MESSAGE", false)) {
                "APPROVED", "DECLINED" -> CardRegistrationUiModel.bankResponded()
                null -> CardRegistrationUiModel.redirect(rawUrl)
                else -> CardRegistrationUiModel.failure(CardRegistrationError.UnexpectedError(RuntimeException("Don't know what to do with $rawUrl")))
            }
        } catch (e: IndexOutOfBoundsException) {
            Timber.i(e, "Unable to parse payment card webview url message")
            CardRegistrationUiModel.failure(CardRegistrationError.UnexpectedError(e))
        } catch (e: UnsupportedOperationException) {
            Timber.i(e, "Unable to parse payment card webview url message")
            CardRegistrationUiModel.failure(CardRegistrationError.UnexpectedError(e))
        }
    }

    override fun pushCardAccepted(uiView: UnstoredCardView): Observable<CardRegistrationUiModel> {
        // Only statuses for this view's order in state COMPLETED pass; each yields one completed()
        // model.
        return pushedOrderStatusFlowable.filter { pushedOrderStatus -> pushedOrderStatus.orderId == uiView.orderId && pushedOrderStatus.state === OrderState.COMPLETED }.toObservable()
                .flatMap { Observable.just(CardRegistrationUiModel.completed()) }
    }

    /**
     * When the view has no cardRegistration, placeOrder must be non-null, or the !! throws before
     * any request is made.
     */
    override fun createCardRegistrationRequest(uiView: UnstoredCardView): Single<Result<CardRegistrationInfo>> {
        return uiView.cardRegistration?.let { Single.just(Result.Success(it)) } ?: ordersService.createPayment(uiView.orderId, uiView
                    .placeOrder!!.toRequest()).subscribeOn(Schedulers.io())
    }

    override fun hasUrlRedirect(uiView: UnstoredCardView): Boolean {
        return uiView.cardRegistration != null
    }
}

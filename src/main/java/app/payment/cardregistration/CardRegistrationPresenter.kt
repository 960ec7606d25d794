/*
 * Builds the UI-model stream for card registration from two sources: a one-shot request that
 * returns the hosted payment URL, and the URLs the view intercepts. bindView emits a loading model
 * first. It maps the request result to a redirect or a failure and parses each intercepted URL's
 * BANK_MESSAGE parameter into an outcome. These are merged with a completion stream whose shape
 * depends on hasUrlRedirect. Subclasses supply the request, the raw-URL mapping and, when
 * hasUrlRedirect is false, the push-accepted and registration streams. Everything is rendered
 * through the view's disposer.
 */
package app.payment.cardregistration

import annotations.Ignored
import dk.velrilia.projects.dart.legacy.feature.payment.paymentmethod.presentation.CardRegistrationFailure
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.model.CardRegistrationInfo
import app.mvi.UiBinder
import app.mvp.ViewPresenter
import com.gojuno.koptional.Some
import com.gojuno.koptional.Optional
import app.order2.PlaceOrderException
import retry2.Result
import uimodel.CardRegistrationUiModel
import app.ui2.Formatters

abstract class CardRegistrationPresenter<V : CardRegistrationView> : ViewPresenter<CardRegistrationUiModel, V>() {

    enum class CardRegistrationOutcome {
        APPROVED,
        DECLINED
    }

    /**
     * Picks the branch in bindView. When true, completion comes from an APPROVED bank message;
     * when false, completion is left to pushCardAccepted and createCardRegistrationStream.
     */
    open fun hasUrlRedirect(uiView: V): Boolean = false

    abstract fun createCardRegistrationStream(
        cardRegistrationResult: Observable<CardRegistrationOutcome>,
        pushCardAcceptedObservable: Observable<CardRegistrationUiModel>,
        uiView: V
    ): Observable<CardRegistrationUiModel>

    @Ignored
    abstract fun pushCardAccepted(uiView: V): Observable<CardRegistrationUiModel>
    abstract fun createCardRegistrationRequest(uiView: V): Single<Result<CardRegistrationInfo>>
    abstract fun mapRawUrl(rawUrl: String): CardRegistrationUiModel

    fun onDetach() {
        // nop
    }

    override fun bindView(uiView: V): Disposable {
        val disposables = CompositeDisposable()

        // Converted from a Single, so this emits exactly one result or an error.
        val cardRegistrationResult = createCardRegistrationRequest(uiView)
            .toObservable()

        // onErrorReturn turns a request error into an UnexpectedError failure model, so the error
        // does not terminate the merged stream.
        val cardRegistration = cardRegistrationResult
            .map { mapRegistrationResult(it) }
            .onErrorReturn { mapError(it) }

        val rawOutcome = uiView.getUrlRedirects()
            .map {
                // A URL that fails to parse becomes an empty Optional and is dropped by ofType
                // below, so it never errors the stream.
                try {
                    parseBankMessage(it)
                } catch (e: Exception) {
                    Optional.toOptional(null as CardRegistrationOutcome?)
                }
            }

        // Only Some values pass. castOutcome relies on their value being a
        // CardRegistrationOutcome.
        val cardRegistrationOutcome = rawOutcome
            .ofType(Some::class.java)
            .map { castOutcome(it) }

        val bankPayment: Observable<CardRegistrationUiModel>
        val rawUrlMapper: Observable<CardRegistrationUiModel>

        if (hasUrlRedirect(uiView)) {
            bankPayment = cardRegistrationOutcome
                .filter { isApproved(it) }
                .map { mapApproved(it) }

            // Raw-URL mapping stops at the first parsed outcome. For example,
            // "…?BANK_MESSAGE=approved" parses case-insensitively to APPROVED, ends this stream,
            // and becomes a completed model through bankPayment. DECLINED also ends this stream
            // but produces no model.
            rawUrlMapper = uiView.getUrlRedirects()
                .map { mapRawUrl(it) }
                .takeUntil(cardRegistrationOutcome)
        } else {
            // Held in one variable so the same observable is merged, passed to the subclass
            // stream, and used to stop rawUrlMapper. Each of these uses subscribes to it
            // separately.
            val pushCardAcceptedObservable = pushCardAccepted(uiView)
            // take(1) emits only the first model from either source, then completes.
            bankPayment = Observable
                .merge(pushCardAcceptedObservable, createCardRegistrationStream(cardRegistrationOutcome, pushCardAcceptedObservable, uiView))
                .take(1)

            rawUrlMapper = uiView.getUrlRedirects()
                .map { mapRawUrl(it) }
                .takeUntil(pushCardAcceptedObservable)
        }

        // Emitting the loading model first means state 3 is shown before the request result
        // arrives.
        val loading = Observable
            .merge(cardRegistration, rawUrlMapper, bankPayment)
            .startWith(CardRegistrationUiModel.loading())

        disposables.add(UiBinder.applyUi(loading, uiView.disposer))

        return disposables
    }

    companion object {
        /**
         * On success the model redirects to hostedPaymentUrl. On failure the model carries the
         * reason taken from a CardRegistrationFailure, a wrapped PlaceOrderException, or otherwise
         * an UnexpectedError.
         */
        private fun mapRegistrationResult(result: Result<CardRegistrationInfo>): CardRegistrationUiModel {
            return when (result) {
                is Result.Success -> CardRegistrationUiModel.redirect(result.value.hostedPaymentUrl)
                is Result.Failure -> {
                    val cardRegistrationError: CardRegistrationError

                    when (val exception = result.exception) {
                        is CardRegistrationFailure -> cardRegistrationError = exception.reason
                        is PlaceOrderException -> cardRegistrationError = CardRegistrationError.UnstoredCardCheckoutFailed(exception)
                        else -> cardRegistrationError = CardRegistrationError.UnexpectedError(exception)
                    }

                    CardRegistrationUiModel.failure(cardRegistrationError)
                }
            }
        }

        private fun mapApproved(outcome: CardRegistrationOutcome): CardRegistrationUiModel {
            return CardRegistrationUiModel.completed()
        }

        private fun mapError(throwable: Throwable): CardRegistrationUiModel {
            return CardRegistrationUiModel.failure(CardRegistrationError.UnexpectedError(throwable))
        }

        /**
         * Matching ignores case, so "Approved" and "APPROVED" both give APPROVED. A missing
         * parameter or any other value gives an empty Optional.
         */
        private fun parseBankMessage(url: String): Optional<CardRegistrationOutcome> {
            val bankMessage: String? = Formatters.getQueryParameter(url, "BANK_MESSAGE", false)
            return Optional.toOptional(when {
                bankMessage != null && bankMessage.equals("APPROVED", true) -> CardRegistrationOutcome.APPROVED
                bankMessage != null && bankMessage.equals("DECLINED", true) -> CardRegistrationOutcome.DECLINED
                else -> null
            })
        }

        /**
         * This is only called on Some values from parseBankMessage, whose value is always a
         * CardRegistrationOutcome.
         */
        private fun castOutcome(locationFound: Some<*>): CardRegistrationOutcome {
            return locationFound.value as CardRegistrationOutcome
        }

        /**
         * Identity comparison is enough because each enum constant is a single instance.
         */
        private fun isApproved(outcome: CardRegistrationOutcome): Boolean {
            return outcome === CardRegistrationOutcome.APPROVED
        }
    }
}

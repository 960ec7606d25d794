/*
 * Builds the payment methods UI model stream for a bound view by turning its retry, add and delete
 * streams, plus the stored payment methods, into PaymentMethodUiModel values that carry integer
 * state codes. Session state is read once per request and mapped to a type code. For logged-in
 * users the add path asks AccountRepository for the pin condition and maps each loading state,
 * result or error to a code. All four streams are merged and handed to UiBinder with the view's
 * disposer, and subclasses can attach more work through onBindView and paymentMethodsStream.
 */
package app.paymentmethods3

import app.account4.AccountRepository
import app.account4.AccountRepository.PinCondition
import app.account4.AccountRepository.PinConditionState
import app.account4.UserSession
import app.mvi.UiBinder
import app.mvp.ViewPresenter
import app.payment.PaymentMethod
import app.payment3.DelayedLoadingModel
import app.payment3.DelayedModelTransformer
import app.paymentmethods.items.PaymentMethodUiModel
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.IOException
import offline.PaymentMethodsRepository2
import retry2.Result

open class PaymentMethodsPresenter<T : PaymentMethodActionsView>(
    val paymentMethodService: PaymentMethodsRepository2,
    private val userAccountRepository: UserSession,
    private val accountService: AccountRepository,
) : ViewPresenter<PaymentMethodUiModel, T>() {

    override fun onCleared() {
    }

    /**
     * Binds the user actions to the reactive pipeline + UI
     */
    public override fun bindView(
        uiView: T,
    ): Disposable {
        val disposable = CompositeDisposable()
        // take(1) makes each subscription read only the first session value it receives, so every
        // retry or add request starts from a fresh session value instead of following later
        // changes.
        val st = userAccountRepository.stream
            .take(1)
            .map { state ->
                state.mapPaymentMethodType()
            }

        // switchMap drops an unfinished earlier request when a new retry arrives. A logged-in
        // session gives 213231, which mapPaymentCodes turns into 14; any other session gives 4.
        val userEventFlow = uiView.retryStream
            .switchMap { st.mapPaymentCodes() }
            .map { paymentState -> PaymentMethodUiModel(state = paymentState) }


        val errorFlow = uiView.addStream
            .switchMap { loadAddFundsFlow(st, this, it) }
            .map { paymentResult ->
                paymentResult.let { modifier ->
                    PaymentMethodUiModel(state = modifier)
                }
            }

        // Each delete request restarts the card flow; loadPaymentMethodsFlow shows its sequence of
        // state codes.
        val deleteFlow = uiView.deleteStream
            .switchMap { loadPaymentMethodsFlow(this, it) }

        // Merge the streams and bind them to the view's renderer
        disposable.add(
            UiBinder.applyUi(
                Observable.merge(
                    errorFlow,
                    userEventFlow,
                    paymentMethodsStream(uiView),
                    deleteFlow
                ),
                uiView.disposer
            )
        )

        // Runs after the merged pipeline has been added, so subclasses put their subscriptions
        // into the same CompositeDisposable and the returned disposable tears them all down
        // together.
        onBindView(uiView, disposable)

        return disposable
    }

    open fun onBindView(uiView: T, disposer: CompositeDisposable) {

    }

    /**
     * Every emitted list becomes a model with state 6; subclasses may override this to supply
     * another source.
     */
    open fun paymentMethodsStream(uiView: T): Observable<PaymentMethodUiModel> {
        return paymentMethodService.getPaymentMethods()
            .map { toListState(it) }
    }

    private fun toListState(list: List<PaymentMethod>): PaymentMethodUiModel {
        return PaymentMethodUiModel(
            paymentMethods = list,
            state = 6
        )
    }

    private fun Observable<Int>.mapPaymentCodes(): Observable<Int> {
        return map { code ->
            when (code) {
                213231 -> 14
                else -> code
            }
        }
    }

    private fun loadAddFundsFlow(
        stream: Observable<Int>,
        presenter: PaymentMethodsPresenter<*>,
        it: Unit
    ): Observable<Int> {
        // A type code other than 213231 is passed straight through, so a logged-out session yields
        // 4 without any pin check.
        return stream
            .switchMap { type ->
                when (type) {
                    // Logged-in users need their account checked before adding a payment method.
                    213231 -> {
                        // Errors from the pin check become 12 for an IOException and 11 otherwise,
                        // and the stream then completes.
                        presenter.accountService.checkPinCondition(true)
                            .toObservable()
                            .compose(DelayedModelTransformer())
                            .map { paymentResult -> paymentResult.mapPaymentResultToCode() }
                            .onErrorReturn { error ->
                                error.mapErrorToCode()
                            }
                    }

                    else -> {
                        Observable.just<Int>(type)
                    }
                }
            }
    }

    fun UserSession.SessionState.mapPaymentMethodType(): Int {
        return when (this) {
            is UserSession.SessionState.LoggedIn -> {
                213231
            }

            else -> 4
        }
    }

    fun Throwable.mapErrorToCode(): Int {
        return when (this) {
            is IOException -> 12
            else -> 11
        }
    }

    /**
     * Worked cases: no result while still loading gives 10, no result once loading is done gives
     * 9, Success with HAS_PIN gives 5, and DOES_NOT_HAVE_PIN gives 3. A loaded result that is not
     * a PinConditionState makes the cast throw, and the caller's onErrorReturn turns that into 11.
     */
    fun DelayedLoadingModel<*>.mapPaymentResultToCode(): Int {
        val paymentResult: PinConditionState? =
            loadedResult as PinConditionState?
        val loading: Boolean = isStillLoading
        return if (paymentResult == null) {
            // No result yet; the code depends on whether it is still loading.
            if (loading) 10 else 9
        } else {
            noOpAction.debug { "addPaymentMethod result=$paymentResult" }
            // Map the result to a state code.
            when (paymentResult) {
                is PinConditionState.Success -> {
                    when (paymentResult.pinCondition) {
                        PinCondition.HAS_PIN, PinCondition.PIN_NOT_REQUIRED -> 5
                        PinCondition.DOES_NOT_HAVE_PIN -> 3
                    }
                }

                // These share code 11 with ServerError. Rejected gives 12, the same code as an
                // IOException.
                PinConditionState.Failure.Unknown,
                PinConditionState.Failure.NetworkError,
                    -> 11

                PinConditionState.Failure.Rejected -> {
                    12
                }

                PinConditionState.Failure.ServerError -> {
                    11
                }
            }
        }
    }

    private fun loadPaymentMethodsFlow(
        presenter: PaymentMethodsPresenter<*>,
        it: Unit
    ): Observable<PaymentMethodUiModel> {
        // Emits 0 first, then 1 from the merged just unless the card result fails before it. A
        // successful card result adds nothing more, while a Failure result or error is replaced by
        // 2 and ends the stream.
        return presenter.paymentMethodService.observeCards()
            .flatMapObservable { result -> if (result is Result.Failure) Observable.error(result.exception) else Observable.empty<PaymentMethodUiModel>() }
            .mergeWith(
                Observable.just(
                    PaymentMethodUiModel(
                        state = 1,
                    )
                )
            )
            .startWith(
                PaymentMethodUiModel(
                    state = 0,
                )
            )
            .onErrorReturnItem(
                PaymentMethodUiModel(
                    state = 2,
                )
            )
    }

    companion object

}

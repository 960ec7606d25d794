/*
 * Drives the top-up screen: TopUpReducer folds actions into State, and four side-effect functions
 * turn actions into more actions or effects. LoadContent fetches the limits, the preferred payment
 * method and the balance for the destination. TopUp reads the current content state and either
 * submits an auto-load directly or runs a coroutine that places an order. Submission actions then
 * navigate to checkout, show a generic error, or set the auto-load on the wallet and emit its
 * payment result.
 */
package checkout

import checkout.State.Description
import app.model.Money
import app.mvi.StateMachineViewModel
import app.payment.PaymentMethod
import app.store.ReducerStore
import app.topup.TopUpOrderService
import app.topup.TopUpService
import app.wallet2.WalletCard
import app.wallet2.WalletService
import app.wallet2.observeDefaultPaymentMethod
import com.velrilia.mobility.app.topup.nav.TopUpNavDirections.TopUpDestination
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.ofType
import kotlinx.coroutines.rx2.rxSingle
import offline.PaymentMethodsRepository
import com.gojuno.koptional.Optional
import retry2.Option
import retry2.Result

/**
 * The top-up screen's machine (TopUpReducer's state, AmountEvent actions, CheckoutEffect effects).
 * No file held this class: written from its callers (TopUpCheckoutController binds and disposes it,
 * TopUpPaymentCoroutine and TopUpCardCoroutine read topUpOrderService). The limits come from the
 * credits account's top-up configuration (CREDIT_ACCOUNTS) or from the Scan&Go wallet's funding
 * strategies (mapTripDetail / mapTripSummary); a top-up places an order and hands its id on, an
 * auto-load is set on the wallet.
 */
class TopUpViewModel(
    val topUpOrderService: TopUpOrderService,
    private val topUpService: TopUpService,
    private val walletService: WalletService,
    private val paymentMethodsRepository: PaymentMethodsRepository,
    private val destination: TopUpDestination,
) : StateMachineViewModel<State, AmountEvent, CheckoutEffect>() {

    /** At every bind: a new view (after a PIN step, a dialog) loads the content again; the reload keeps the chosen amount (TopUpReducer). */
    override fun resumeAction(): AmountEvent = TopUpState.LoadContent

    /** Credit can not pay for credit; auto-load omits the same methods as the controller's picker (credit, Google Pay, unstored card). */
    private fun preferredPaymentMethod(): Single<Optional<PaymentMethod>> =
        paymentMethodsRepository.findPreferredPaymentMethod(
            if (destination == TopUpDestination.SCAN_AND_GO_AUTO_LOAD_TOP_UP) {
                // These classes are excluded from the preferred method's search, so an excluded
                // kind can never be shown first.
                listOf(PaymentMethod.CreditPaymentMethod::class, PaymentMethod.GooglePayPaymentMethod::class, PaymentMethod.UnstoredCard::class)
            } else {
                listOf(PaymentMethod.CreditPaymentMethod::class)
            }
        ).firstOrError()

    /**
     * switchMapSingle drops a load still running when a new LoadContent arrives, so only the
     * latest load's content is shown.
     */
    private val loadContent: (Observable<AmountEvent>, () -> State) -> Observable<out AmountEvent> = { actions, _ ->
        actions.ofType<TopUpState.LoadContent>().switchMapSingle {
            when (destination) {
                // Any failure in this chain ends in ShowError: a failed status makes the
                // Result.Success cast throw, and no credit method makes first() throw.
                TopUpDestination.CREDIT_ACCOUNTS ->
                    topUpService.fetchStatus().flatMap { conf ->
                        paymentMethodsRepository.getPaymentMethods().firstOrError().flatMap { methods ->
                            preferredPaymentMethod().map<AmountEvent> { method ->
                                val credit = methods.filterIsInstance<PaymentMethod.CreditPaymentMethod>().first()
                                TopUpState.ContentLoaded(null, (conf as Result.Success).value, method.toNullable(),
                                    TopUpState.BalanceInfo.Credit(credit.balance))
                            }
                        }
                    }
                else ->
                    walletService.observeDefaultPaymentMethod().ofType<Option.Some<WalletCard.ScanGo>>().firstOrError().flatMap { option ->
                        val wallet = option.value
                        // Only a Scan&Go wallet passes ofType, so the load waits until the default
                        // payment method is one.
                        preferredPaymentMethod().map<AmountEvent> { method ->
                            if (destination == TopUpDestination.SCAN_AND_GO_AUTO_LOAD_TOP_UP) {
                                // requireNotNull throws when the wallet has no matching strategy;
                                // onErrorReturn turns that into ShowError.
                                val autoLoad = requireNotNull(wallet.findFirstAccountStrategy())
                                TopUpState.ContentLoaded(wallet.id, autoLoad.mapTripSummary(), method.toNullable(),
                                    TopUpState.BalanceInfo.AutoLoadThreshold(autoLoad.threshold))
                            } else {
                                // The wallet's currency code is turned into a Currency for Money;
                                // an unknown code makes getInstance throw, which also ends in
                                // ShowError.
                                val balance = requireNotNull(wallet.balance)
                                TopUpState.ContentLoaded(wallet.id, requireNotNull(wallet.findFirstTapStrategy()).mapTripDetail(),
                                    method.toNullable(), TopUpState.BalanceInfo.Credit(Money(balance.amount, java.util.Currency.getInstance(balance.currency))))
                            }
                        }
                    }
            }.onErrorReturn { TopUpState.ShowError(it) }
        }
    }

    /** A picked payment method (request code 12 of the payment methods screen) replaces the shown one. */
    private val changePaymentMethod: (Observable<AmountEvent>, () -> State) -> Observable<out AmountEvent> = { actions, _ ->
        actions.ofType<AmountEvent.ChangePaymentMethod>().switchMapMaybe { action ->
            paymentMethodsRepository.getPaymentMethod(action.paymentMethodId)
                .filter { it.toNullable() != null }
                .map { TopUpState.PaymentMethodLoaded(requireNotNull(it.toNullable())) }
        }
    }

    /**
     * switchMapSingle drops a submission still running when the user taps again.
     */
    private val topUp: (Observable<AmountEvent>, () -> State) -> Observable<out AmountEvent> = { actions, state ->
        actions.ofType<AmountEvent.TopUp>().switchMapSingle<AmountEvent> {
            // Only reachable from the content state; the cast and both requireNotNull checks throw
            // if no content is shown or no amount or method is chosen.
            val content = state() as State.Content
            val amount = requireNotNull(content.amountInserted)
            val paymentMethod = requireNotNull(content.paymentMethod)
            // An auto-load description skips placing an order and goes straight to the wallet.
            when (val balanceInfo = content.balanceInfo) {
                is Description.AutoLoadDescription ->
                    Single.just<AmountEvent>(TopUpState.Submission.AutoLoad(amount, paymentMethod.identifier))
                is Description.BalancesDescription -> rxSingle {
                    // rxSingle runs the suspend coroutine as a Single, so the switchMap above
                    // cancels it when replaced.
                    if (destination == TopUpDestination.CREDIT_ACCOUNTS) {
                        TopUpPaymentCoroutine(this@TopUpViewModel, amount, balanceInfo, paymentMethod)()
                    } else {
                        TopUpCardCoroutine(this@TopUpViewModel, state, amount, balanceInfo, paymentMethod)()
                    }
                }
            }
        }
    }

    /** The placed order is paid on the checkout screen; an auto-load is set on the wallet directly. */
    private val submission: (Observable<AmountEvent>, () -> State) -> Observable<out AmountEvent> = { actions, state ->
        Observable.merge(
            actions.ofType<TopUpState.Submission.WithOrder>().flatMap { submission ->
                emitEffect(CheckoutEffect.NavigateToCheckout(submission.submittableOrder.id))
                // Navigation and the error are effects only; these branches add no new actions.
                Observable.empty<AmountEvent>()
            },
            actions.ofType<TopUpState.Submission.Error>().flatMap {
                emitEffect(CheckoutEffect.FailureEffect.GenericError)
                Observable.empty<AmountEvent>()
            },
            actions.ofType<TopUpState.Submission.AutoLoad>().switchMapSingle { submission ->
                walletService.addFunds(requireNotNull((state() as State.Content).walletId), submission.amount, submission.paymentMethodId)
                    .map<AmountEvent> { result ->
                        emitEffect(
                            when (result) {
                                WalletService.AddFundsResult.Success -> CheckoutEffect.PaymentResultEffect.Success
                                is WalletService.AddFundsResult.FundsFailure -> CheckoutEffect.PaymentResultEffect.Error(result)
                            }
                        )
                        // Emitted after the effect, whatever the result, so the reducer leaves the
                        // submission state.
                        TopUpState.AutoLoadFinished
                    }
            }
        )
    }

    /**
     * Starts in DisabledTopUp; each side-effect function gets the action stream and a getter for
     * the current state.
     */
    private val store = TopUpReducer({ State.DisabledTopUp }, arrayOf(loadContent, changePaymentMethod, topUp, submission))

    override fun stateFlow(): ReducerStore<State, AmountEvent> = store
}

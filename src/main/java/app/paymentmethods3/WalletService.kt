/*
 * Runs the payment methods screen as a state machine whose Reducer folds events into
 * PaymentMethodsState while effect lambdas turn the same events into repository and account calls.
 * Loads start from the private LoadPaymentMethods initial action and come back as
 * PaymentMethodsLoaded, and Sync round-trips through observeCards to RefreshCompleted.
 * Add-payment, add-funds, delete and favourite clicks produce no further events and instead report
 * outcomes through emitEffect. Constructor flags decide once whether add funds is hidden and which
 * flow it opens.
 */
package app.paymentmethods3

import app.account4.AccountRepository
import app.account4.UserSession
import app.account4.UserSession.SessionState
import app.mvi.StateMachineViewModel
import app.payment.PaymentMethod
import app.payment.ScreenMode
import app.payment.features.PaymentFeatures
import app.store.ReducerStore
import io.reactivex.Observable
import offline.PaymentMethodsRepository2
import offline.PaymentMethodsService
import retry2.Result

/** The side effects a ReducerStore takes. */
typealias EffectLambda2<A, S> = (Observable<A>, () -> S) -> Observable<out A>

/**
 * These events are private to this file and come only from the initial action and the effects
 * below.
 */
private data object LoadPaymentMethods : PaymentMethodsEvent
private data object RefreshCompleted : PaymentMethodsEvent
private data class PaymentMethodsLoaded(val paymentMethods: List<PaymentMethod>) : PaymentMethodsEvent

class PaymentMethodsStore(
    private val paymentMethodService: PaymentMethodsRepository2,
    private val userAccountRepository: UserSession,
    private val accountService: AccountRepository,
    private val walletConfiguration: PaymentFeatures,
    private val paymentMethodIdsToFilter: List<Long>,
    private val screenMode: ScreenMode,
    private val hideAddFundsOption: Boolean,
) :
    StateMachineViewModel<PaymentMethodsState, PaymentMethodsEvent, PaymentMethodsEffect>() {

    /**
     * Add funds shows only when credits accounts are supported, ID 0 is not in the filter list and
     * hideAddFundsOption is false. For example, supported with filter [5] and the flag false gives
     * false here, but adding 0 to the filter gives true.
     */
    private val isAddFundsHidden: Boolean =
        !(walletConfiguration.creditsAccountSupported && !paymentMethodIdsToFilter.contains(
            0L
        ) && !hideAddFundsOption)

    /**
     * This must be declared after isAddFundsHidden because property initializers run in order.
     */
    private val addFundsMode: PaymentOption =
        when {
            isAddFundsHidden -> PaymentOption.NotSupported
            else -> when (screenMode) {
                ScreenMode.Edit -> {
                    if (walletConfiguration.creditsAccountCashDepositSupported) {
                        PaymentOption.MultiplePaymentOptions
                    } else {
                        PaymentOption.Cashless
                    }
                }

                ScreenMode.Select -> PaymentOption.WithCashOption
            }
        }

    override fun initialAction(): PaymentMethodsEvent = initialAction

    companion object {
        private class Reducer(
            initialState: () -> PaymentMethodsState,
            vararg effects: EffectLambda2<PaymentMethodsEvent, PaymentMethodsState>,
        ) : ReducerStore<PaymentMethodsState, PaymentMethodsEvent>(initialState, *effects) {

            /**
             * Async triggers leave state untouched. Sync sets loading to true and RefreshCompleted
             * clears it, so loading is true only between a Sync and its result.
             */
            override fun reducer(prevState: PaymentMethodsState, event: PaymentMethodsEvent): PaymentMethodsState =
                when (event) {
                    LoadPaymentMethods,
                    is PaymentMethodsEvent.DeletePaymentMethod,
                    is PaymentMethodsEvent.SetPaymentMethodAsFavorite,
                    PaymentMethodsEvent.AddFunds,
                    PaymentMethodsEvent.AddPaymentMethod,
                        -> prevState  // waiting for async result

                    RefreshCompleted -> prevState.copy(loading = false)

                    PaymentMethodsEvent.Sync -> prevState.copy(loading = true)

                    is PaymentMethodsLoaded -> prevState.copy(paymentMethods = event.paymentMethods)
                }
        }
    }

    private val initialAction: PaymentMethodsEvent = LoadPaymentMethods

    private val loadPaymentMethodsEffect: EffectLambda2<PaymentMethodsEvent, PaymentMethodsState> =
        { events, _ -> handlePaymentMethodLoads(events) }

    /**
     * switchMap drops an in-flight load when another LoadPaymentMethods arrives. Each list the
     * repository emits becomes one filtered PaymentMethodsLoaded event.
     */
    private fun handlePaymentMethodLoads(events: Observable<PaymentMethodsEvent>): Observable<PaymentMethodsEvent> =
        events
            .ofType(LoadPaymentMethods::class.java)
            .switchMap {
                paymentMethodService
                    .getPaymentMethods()
                    .map(::filterPaymentMethods)
            }

    private val walletStatusEffect: EffectLambda2<PaymentMethodsEvent, PaymentMethodsState> =
        { events, _ -> handleWalletStatus(events) }

    /**
     * The PIN check's outcome leaves only as an effect, because ignoreElement discards the value
     * before it reaches the store. ServerError and Unknown both map to the generic blocked effect.
     * switchMap abandons an earlier check when the user taps again.
     */
    private fun handleWalletStatus(events: Observable<PaymentMethodsEvent>): Observable<PaymentMethodsEvent> =
        events
            .ofType(PaymentMethodsEvent.AddPaymentMethod::class.java)
            .switchMap {
                accountService
                    .checkPinCondition(true)
                    .doOnSuccess { status ->
                        val effect = when (status) {
                            AccountRepository.PinConditionState.Failure.ServerError,
                            AccountRepository.PinConditionState.Failure.Unknown,
                                -> PaymentMethodsEffect.RemovalBlocked.Generic

                            AccountRepository.PinConditionState.Failure.NetworkError -> PaymentMethodsEffect.RemovalBlocked.Network
                            AccountRepository.PinConditionState.Failure.Rejected -> PaymentMethodsEffect.NavigateToSignUp
                            is AccountRepository.PinConditionState.Success -> PaymentMethodsEffect.NavigateToAddPaymentMethod
                        }
                        emitEffect(effect)
                    }
                    .ignoreElement()
                    .toObservable()
            }

    private val addFundsClickEffect: EffectLambda2<PaymentMethodsEvent, PaymentMethodsState> =
        { actions, _ ->
            actions.ofType(PaymentMethodsEvent.AddFunds::class.java).map {
                // The session is read at click time. A logged-out user is sent to sign up whatever
                // addFundsMode is, while a logged-in user with add funds not supported gets no
                // effect at all.
                val effect: PaymentMethodsEffect? = when (userAccountRepository.state) {
                    SessionState.LoggedOut -> PaymentMethodsEffect.NavigateToSignUp
                    is SessionState.LoggedIn -> {
                        when (addFundsMode) {
                            PaymentOption.NotSupported -> null
                            PaymentOption.WithCashOption -> PaymentMethodsEffect.NavigateToAddFundsWithCashOption
                            PaymentOption.Cashless -> PaymentMethodsEffect.NavigateToTopUp
                            PaymentOption.MultiplePaymentOptions -> PaymentMethodsEffect.NavigateToPaymentOptions
                        }
                    }
                }
                effect?.let { emitEffect(it) }
                // map must return a value, so Unit stands in. ignoreElements then drops it, and
                // this effect feeds no events back.
                Unit
            }.ignoreElements().toObservable()
        }

    /**
     * Each favourite request runs through selectPaymentMethod. flatMapCompletable lets several
     * requests run at once without cancelling earlier ones, and completion produces neither an
     * event nor an effect.
     */
    private val deletePaymentMethodEffect: EffectLambda2<PaymentMethodsEvent, PaymentMethodsState> =
        { effects, _ ->
            effects
                .ofType(PaymentMethodsEvent.SetPaymentMethodAsFavorite::class.java)
                .flatMapCompletable {
                    paymentMethodService.selectPaymentMethod(it.paymentMethodId)
                }.toObservable()
        }

    private val selectPaymentMethodEffect: EffectLambda2<PaymentMethodsEvent, PaymentMethodsState> =
        { events, _ ->
            events
                .ofType(PaymentMethodsEvent.DeletePaymentMethod::class.java)
                .switchMap {
                    // The deletion outcome is reported only as an effect. Nothing here reloads the
                    // list or changes state, so the shown list stays as it was unless a later load
                    // replaces it.
                    paymentMethodService
                        .deleteCard(it.paymentMethodId)
                        .doOnSuccess { result ->
                            val effect = when (result) {
                                PaymentMethodsService.CardUpdateResult.CardUpdateFailure.AutoloadAssociated -> PaymentMethodsEffect.RemovalBlocked.PaymentMethodCanNotBeRemovedDueToAutoload
                                PaymentMethodsService.CardUpdateResult.CardUpdateFailure.Generic -> PaymentMethodsEffect.RemovalBlocked.Generic
                                PaymentMethodsService.CardUpdateResult.CardUpdateSuccess -> PaymentMethodsEffect.PaymentMethodRemoved
                            }
                            emitEffect(effect)
                        }
                        .ignoreElement()
                        .toObservable()
                }
        }

    private val refreshEffect: EffectLambda2<PaymentMethodsEvent, PaymentMethodsState> =
        { events: Observable<PaymentMethodsEvent>, _ ->
            events.ofType(PaymentMethodsEvent.Sync::class.java)
                .switchMapSingle {
                    // Every observeCards result, success or failure, maps to RefreshCompleted, so
                    // loading is always cleared. A failure also emits the generic blocked effect
                    // first.
                    paymentMethodService
                        .observeCards()
                        .map { result: Result<*> ->
                            if (result is Result.Failure) {
                                emitEffect(PaymentMethodsEffect.RemovalBlocked.Generic)
                            }
                            RefreshCompleted
                        }
                }
        }

    override fun stateFlow() = stateFlow

    /**
     * This must stay below the effect properties. Otherwise they would still be unset when passed
     * in, since initializers run top to bottom.
     */
    private val stateFlow: ReducerStore<PaymentMethodsState, PaymentMethodsEvent> = Reducer(
        initialState = ::createInitialState,
        walletStatusEffect,
        refreshEffect,
        addFundsClickEffect,
        deletePaymentMethodEffect,
        selectPaymentMethodEffect,
        loadPaymentMethodsEffect,
    )

    /**
     * paymentMethods starts as null, not empty, until the first PaymentMethodsLoaded arrives. The
     * add funds button visibility is fixed from isAddFundsHidden.
     */
    private fun createInitialState(): PaymentMethodsState =
        PaymentMethodsState(
            false,
            paymentMethods = null,
            hideAddFundsButton = isAddFundsHidden
        )

    /**
     * Identifiers in paymentMethodIdsToFilter are always dropped, and Edit mode also drops
     * identifier -1. With identifiers [3, -1, 7] and filter [7], Edit yields [3] and Select yields
     * [3, -1].
     */
    private fun filterPaymentMethods(paymentMethods: List<PaymentMethod>): PaymentMethodsLoaded {
        val filteredPaymentMethods = paymentMethods
            .filter { it.identifier !in paymentMethodIdsToFilter }
            .let {
                if (screenMode == ScreenMode.Edit) it.filter { it.identifier != -1L } else it
            }
            .let(::PaymentMethodsLoaded)
        return filteredPaymentMethods
    }
}

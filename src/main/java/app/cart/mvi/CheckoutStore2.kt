/*
 * Wires the checkout screen's side effects around CheckoutReducer and exposes it as the view
 * model's state machine. Load starts the cart and preferred-payment-method streams, and ViewBound
 * starts the login check. Each user action is picked out of the shared action stream by type.
 * Results come back as follow-up actions that the reducer folds into state, or are pushed as
 * one-shot CartEffect values through effects. Several streams read the current state through
 * withState when their action arrives, so they act only on Content and skip Loading or Error.
 */
package app.cart.mvi

import app.account4.AccountRepository
import app.account4.UserSession
import app.checkout2.Cart
import app.checkout2.CartState
import app.checkout2.PromoCode
import app.checkout2.setQuantity
import app.cart.toCartTotalUiModel
import app.cart.ui2.CartEntryUiModel
import provider2.GarviVio
import app.order.OrderData
import app.order.PaymentPart
import app.order.hasSavedPaymentMethod
import app.payment.PaymentMethod
import app.paymentmethods4.PaymentMethodStorage
import app.store.ReducerStore
import app.tracking.Tracker
import app.mvi.StateMachineViewModel
import app.cart.PromoCodeValidationError
import app.cart.PromoResult
import io.reactivex.Observable
import app.cart.mvi.CartAction as CheckoutAction
import app.cart.mvi.PaymentState as CheckoutState3
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.ofType
import offline.PaymentMethodsRepository2
import retry2.Result

/**
 * Each side-effect stream below either returns follow-up actions to the store or pushes one-shot
 * CheckoutEffects through effects and returns nothing.
 */
class CheckoutStore2(
    private val cart: Cart,
    private val userAccountRepository: UserSession,
    private val accountService: AccountRepository,
    private val paymentMethodService: PaymentMethodsRepository2,
    private val mobilityProviders: Observable<List<GarviVio>>,
    private val lastUsedPaymentMethodUsedStorage: PaymentMethodStorage,
    private val analyticsTracker: Tracker,
    private val insertProductsFromCatalogUseCase: CartProductInserter
) : StateMachineViewModel<CheckoutState3, CheckoutAction, CartEffect>() {

    /**
     * Load starts both loadCartEpicStream and loadCheckoutStream, and ViewBound on resume runs
     * verifyPinStream again.
     */
    override fun initialAction() = CheckoutAction.Load
    override fun resumeAction() = CheckoutAction.CartUiEvent.ViewBound

    /**
     * Each epic wraps one extension stream into the (actions, state provider) function type that
     * ReducerStore takes as a side effect.
     */
    private val applyPromoEpic = { actions: Observable<CheckoutAction>, withState: () -> CheckoutState3 -> actions.applyPromoStream(withState) }
    private val submitEpic = { actions: Observable<CheckoutAction>, withState: () -> CheckoutState3 -> actions.submitStream(withState) }
    private val startPaymentEpic = { actions: Observable<CheckoutAction>, withState: () -> CheckoutState3 -> actions.startPayment(withState) }
    private val selectPaymentMethodEpic = { actions: Observable<CheckoutAction>, withState: () -> CheckoutState3 -> actions.selectPaymentMethodStream(withState) }
    private val loadCheckoutEpic = { actions: Observable<CheckoutAction>, withState: () -> CheckoutState3 -> actions.loadCheckoutStream(withState) }
    private val checkSplitEligibilityEpic =
        { actions: Observable<CheckoutAction>, withState: () -> CheckoutState3 -> actions.checkSplitEligibilityStream(withState) }
    private val verifyPinEpic = { actions: Observable<CheckoutAction>, withState: () -> CheckoutState3 -> actions.verifyPinStream(withState) }
    private val logCheckoutEpic = { actions: Observable<CheckoutAction>, withState: () -> CheckoutState3 -> actions.logCheckoutStream(withState) }
    private val splitPaymentEpic = { actions: Observable<CheckoutAction>, withState: () -> CheckoutState3 -> actions.splitPaymentStream(withState) }
    private val clearCartEpic = { actions: Observable<CheckoutAction>, withState: () -> CheckoutState3 -> actions.clearCartStream(withState) }
    private val removeProductEpic = { actions: Observable<CheckoutAction>, withState: () -> CheckoutState3 -> actions.removeProductStream(withState) }
    private val removePromoEpic = { actions: Observable<CheckoutAction>, withState: () -> CheckoutState3 -> actions.removePromoStream(withState) }
    private val loadCartEpic = { actions: Observable<CheckoutAction>, withState: () -> CheckoutState3 -> actions.loadCartEpicStream(withState) }
    private val insertProductsEpic = { actions: Observable<CheckoutAction>, withState: () -> CheckoutState3 -> actions.insertProductsEpicStream(withState) }

    /**
     * Every epic gets the same action stream, so one action type can drive several of them:
     * AttemptToSelectPaymentMethod feeds both payment selection and split eligibility.
     */
    private val stateMachine = CheckoutReducer(
        initialState = { CheckoutState3.Loading() },
        sideEffects = arrayOf(
            loadCartEpic,
            logCheckoutEpic,
            splitPaymentEpic,
            clearCartEpic,
            verifyPinEpic,
            checkSplitEligibilityEpic,
            loadCheckoutEpic,
            submitEpic,
            removeProductEpic,
            removePromoEpic,
            selectPaymentMethodEpic,
            applyPromoEpic,
            insertProductsEpic,
            startPaymentEpic
        )
    )

    override fun stateFlow(): ReducerStore<CheckoutState3, CheckoutAction> {
        return stateMachine
    }

    /**
     * Each Load starts a new subscription, and combineLatest emits a fresh EntriesLoaded on every
     * cart change and every provider-list change.
     */
    private fun Observable<CheckoutAction>.loadCartEpicStream(withState: () -> CheckoutState3): Observable<CheckoutAction> {
        // switchMap drops the previous cart subscription on a new Load. A cart state emitted before
        // mobilityProviders has emitted waits for the providers list.
        return ofType<CheckoutAction.Load>().switchMap {
            Observables.combineLatest(cart.stream(), mobilityProviders) { cartState, providers ->
                cartState.buildCartState(providers)
            }
        }
    }

    /**
     * An entry whose providerId matches no provider gets a null provider name rather than being
     * dropped.
     */
    private fun CartState.buildCartState(providers: List<GarviVio>): CheckoutAction.CartUiEvent.EntriesLoaded {
        val entriesUiState = entries.map { CartEntryUiModel(it, providers.find { p -> it.providerId == p.id }?.name) }
        val totalUiState = toCartTotalUiModel()
        return CheckoutAction.CartUiEvent.EntriesLoaded(entriesUiState, totalUiState)
    }

    /**
     * switchMap abandons an unfinished application when another code is requested.
     */
    private fun Observable<CheckoutAction>.applyPromoStream(withState: () -> CheckoutState3): Observable<CheckoutAction> {
        return ofType<CheckoutAction.RequestApplyPromoCode>().switchMap { applyPromoCode(it) }
    }

    /**
     * The result is consumed only for effects and tracking, and ignoreElement turns the stream
     * into one that completes without emitting any action.
     */
    private fun applyPromoCode(action: CheckoutAction.RequestApplyPromoCode): Observable<CheckoutAction> {
        return cart
            .applyPromoCode(PromoCode.normalize(action.code))
            .doOnSuccess { promoResult -> handlePromoResult(action, promoResult)
            }.ignoreElement().toObservable()
    }

    /**
     * Only a failure reaches the view, as FailedToApplyPromoCode with the code as typed and the
     * failure. Success is only tracked.
     */
    private fun handlePromoResult(action: CheckoutAction.RequestApplyPromoCode, promoResult: PromoResult) {
        when (promoResult) {
            is PromoResult.Success -> {
                analyticsTracker.trackEvent("PromoAdded")
            }
            is PromoResult.Failure -> {
                effects.accept(
                    CartEffect.FailedToApplyPromoCode(
                        action.code,
                        promoResult
                    )
                )
                analyticsTracker.trackEvent("PromoFailed")
            }
        }
    }

    /**
     * The state is read when Submit arrives, and the action is dropped unless that state is
     * Content, so submitting while loading or in error does nothing.
     */
    private fun Observable<CheckoutAction>.submitStream(withState: () -> CheckoutState3): Observable<CheckoutAction> {
        return ofType<CheckoutAction.Submit>()
            .map { withState() }
            .ofType<CheckoutState3.Content>()
            .switchMap { startPaymentContent(it) }
    }

    private fun startPaymentContent(
        previousContent: CheckoutState3.Content
    ): Observable<CheckoutAction> {
        // When the discounted total is zero, no payment method is attached, so a free order is
        // sent with a null method.
        val selectedMethod = previousContent.selectedPaymentMethod.takeUnless { previousContent.isDiscountedTotalZero }
        // The single payment part is charged the promo's discounted total when an override exists
        // and the cart total otherwise. It throws if both are null.
        val paymentParts = listOf(PaymentPart(selectedMethod, requireNotNull(cart.state.promoTotalOverride?.discountedTotal ?: cart.state.total)))
        val orderData = OrderData(cart.state, paymentParts)
        if (selectedMethod != null) {
            // The chosen method is remembered even if the PIN check that follows fails.
            lastUsedPaymentMethodUsedStorage.savePaymentMethodId(selectedMethod.identifier)
        }
        // Only orders paying with a saved payment method go through the forced PIN check. Any
        // other order emits StartCheckout at once.
        return if (orderData.paymentParts.hasSavedPaymentMethod()) {
            accountService.checkPinCondition(force = true)
                .map { pinCondition -> checkPinResult(orderData, pinCondition) }
                .flatMapObservable { Observable.empty<CheckoutAction>() }
        } else {
            effects.accept(CartEffect.StartCheckout(orderData))
            Observable.empty()
        }
    }

    /**
     * Turns the PIN check into exactly one effect: checkout when a PIN exists or none is needed,
     * and a password prompt when the user has no PIN. Network failures get the network error, and
     * all other failures get the generic error.
     */
    private fun checkPinResult(order: OrderData, pinCondition: AccountRepository.PinConditionState) {
        when (pinCondition) {
            is AccountRepository.PinConditionState.Success -> when (pinCondition.pinCondition) {
                AccountRepository.PinCondition.HAS_PIN,
                AccountRepository.PinCondition.PIN_NOT_REQUIRED -> effects.accept(CartEffect.StartCheckout(order))
                AccountRepository.PinCondition.DOES_NOT_HAVE_PIN -> effects.accept(CartEffect.CreatePassword)
            }
            AccountRepository.PinConditionState.Failure.NetworkError ->
                effects.accept(CartEffect.ErrorType.Network)
            AccountRepository.PinConditionState.Failure.Unknown,
            AccountRepository.PinConditionState.Failure.ServerError ->
                effects.accept(CartEffect.ErrorType.Generic)
            // A rejection also gets the generic error and is logged as an error, because the user
            // is expected to be logged in by the time of checkout.
            AccountRepository.PinConditionState.Failure.Rejected -> {
                logger.error { "User should be logged in at this point. Result was $pinCondition" }
                effects.accept(CartEffect.ErrorType.Generic)
            }
        }
    }

    /**
     * Looks the requested id up in the first emitted list of payment methods, and emits
     * PaymentMethodSelected for the reducer.
     */
    private fun Observable<CheckoutAction>.selectPaymentMethodStream(withState: () -> CheckoutState3): Observable<CheckoutAction> {
        return ofType<CheckoutAction.AttemptToSelectPaymentMethod>().switchMap { action ->
            paymentMethodService.getPaymentMethods().take(1).flatMap { paymentMethods ->
                val paymentMethod = paymentMethods.find { it.identifier == action.paymentMethodId }
                // When the id is not in the list, the preferred method is selected instead, and
                // requireNotNull throws if there is no preferred method either.
                if (paymentMethod != null) {
                    Observable.just(CheckoutAction.CartUiEvent.PaymentMethodSelected(paymentMethod))
                } else {
                    // Unknown identifier: fall back to the preferred payment method
                    paymentMethodService.findPreferredPaymentMethod().take(1)
                        .map { CheckoutAction.CartUiEvent.PaymentMethodSelected(requireNotNull(it.toNullable())) }
                }
            }
        }
    }

    /**
     * Only the session's first state counts, and firstOrError fails if the stream completes before
     * emitting one.
     */
    private fun isLoggedIn(): Single<Boolean> {
        return userAccountRepository.stream
            .take(1)
            .firstOrError()
            .map { it is UserSession.SessionState.LoggedIn }
    }

    /**
     * Turns the preferred method into an AttemptToSelectPaymentMethod action, which re-enters the
     * action stream and runs the selection and split-eligibility streams.
     */
    private fun Observable<CheckoutAction>.loadCheckoutStream(withState: () -> CheckoutState3): Observable<CheckoutAction> {
        return ofType<CheckoutAction.Load>().switchMap {
            paymentMethodService.findPreferredPaymentMethod().take(1)
                .map { CheckoutAction.AttemptToSelectPaymentMethod(requireNotNull(it.toNullable()).identifier) }
        }
    }

    /**
     * Without take(1), every later emission of the payment-method list recomputes the flag until
     * the next attempt replaces this subscription.
     */
    private fun Observable<CheckoutAction>.checkSplitEligibilityStream(withState: () -> CheckoutState3): Observable<CheckoutAction> {
        return ofType<CheckoutAction.AttemptToSelectPaymentMethod>().switchMap { action ->
            paymentMethodService.getPaymentMethods()
                .map { paymentMethods -> shouldSetupPaymentMethods(action, paymentMethods) }
                .map { shouldSetupPaymentMethods ->
                    CheckoutAction.CartUiEvent.ShouldSetupPaymentMethodsUpdated(shouldSetupPaymentMethods)
                }
        }
    }

    // Setup is needed only when no payment method is usable
    private fun shouldSetupPaymentMethods(
        action: CheckoutAction.AttemptToSelectPaymentMethod,
        paymentMethods: List<PaymentMethod>
    ): Boolean {
        // For example, if the requested method is unavailable but another method is available, the
        // result is false; it is true only when no listed method is available.
        val selectedMethod = paymentMethods.find { it.identifier == action.paymentMethodId }
        if (selectedMethod != null && selectedMethod.isAvailable) {
            return false
        }
        return paymentMethods.none { it.isAvailable }
    }

    /**
     * flatMapSingle runs a check for every ViewBound, so each resume refreshes
     * isAccountProvisioned in the state.
     */
    private fun Observable<CheckoutAction>.verifyPinStream(withStateProvider: () -> CheckoutState3): Observable<CheckoutAction> =
        ofType<CheckoutAction.CartUiEvent.ViewBound>()
            .flatMapSingle { isLoggedIn() }
            .map { CheckoutAction.CartUiEvent.AccountProvisioningUpdated(it) }

    /**
     * A clear request only shows the PromptClear confirmation; the actual clearing waits for
     * ConfirmClearCart in clearCartStream.
     */
    private fun Observable<CheckoutAction>.logCheckoutStream(withStateProvider: () -> CheckoutState3): Observable<CheckoutAction> =
        ofType<CheckoutAction.RequestClearCart>()
            .flatMap { _ ->
                effects.accept(CartEffect.PromptClear)
                Observable.empty<CheckoutAction>()
            }

    /**
     * The sales terms shown are those of the first cart entry's provider. Nothing happens if the
     * state is not Content, the cart is empty, or no provider matches.
     */
    private fun Observable<CheckoutAction>.splitPaymentStream(withState: () -> CheckoutState3): Observable<CheckoutAction> {
        return ofType<CheckoutAction.RequestViewSalesTerms>().flatMap { _ ->
            val state = withState()
            if (state is CheckoutState3.Content && state.entries.isNotEmpty()) {
                // first with an empty default completes with no terms if the provider stream ends
                // without emitting.
                mobilityProviders.first(emptyList())
                    .doOnSuccess { providers ->
                        val producerId = state.entries.first().entry.providerId
                        val provider = providers.find { it.id == producerId }
                        if (provider != null) {
                            effects.accept(CartEffect.ShowSalesTerms(provider.termsUrl))
                        }
                    }
                    .ignoreElement()
                    .toObservable<CheckoutAction>()
            } else {
                Observable.empty<CheckoutAction>()
            }
        }
    }

    /**
     * The promotion flag is read before clearing, so removing a promo by clearing the cart is
     * still tracked.
     */
    private fun Observable<CheckoutAction>.clearCartStream(withState: () -> CheckoutState3): Observable<CheckoutAction> {
        return ofType<CheckoutAction.ConfirmClearCart>().switchMapCompletable { _ ->
            val content = withState() as? CheckoutState3.Content
            if (content != null && content.isPromotionApplied) {
                analyticsTracker.trackEvent("PromoRemoved")
            }
            cart.clear()
        }.toObservable()
    }

    /**
     * Despite its name, this handles quantity changes, and findEntry skips the update when the
     * entry no longer exists.
     */
    private fun Observable<CheckoutAction>.removeProductStream(withState: () -> CheckoutState3): Observable<CheckoutAction> {
        return ofType<CheckoutAction.QuantityUpdated>().switchMap { action ->
            cart.findEntry(action.entryId)
                .flatMapSingleElement {
                    cart.setQuantity(action.entryId, action.quantity)
                        .doOnSuccess { result -> handleQuantityResult(result) }
                }
                .ignoreElement()
                .toObservable<CheckoutAction>()
        }
    }

    /**
     * Only failures caused by promo validation reach the view; other failures of the quantity
     * update are dropped.
     */
    private fun handleQuantityResult(result: Result<Unit>) {
        if (result is Result.Failure && result.exception is PromoCodeValidationError) {
            val reason = (result.exception as PromoCodeValidationError).reason
            effects.accept(CartEffect.CartOperationTriggeredPromotionError(reason))
        }
    }

    /**
     * Despite its name, this handles entry deletion. flatMapSingle lets removals overlap, and
     * ignoreElements means no action is ever emitted.
     */
    private fun Observable<CheckoutAction>.removePromoStream(withState: () -> CheckoutState3): Observable<CheckoutAction> {
        return ofType<CheckoutAction.DeleteEntry>()
            .flatMapSingle { action ->
                cart.remove(action.entry)
                    .doOnSuccess { result -> trackRemovedPromo(result) }
            }
            .ignoreElements()
            .toObservable()
    }

    // A promo validation failure after removing an entry means the promo code was dropped
    private fun trackRemovedPromo(result: Result<Unit>) {
        // A promo validation failure after a removal counts as the promo being dropped, unless the
        // reason is Network or Other.
        if (result is Result.Failure && result.exception is PromoCodeValidationError) {
            when ((result.exception as PromoCodeValidationError).reason) {
                PromoResult.Failure.Network, is PromoResult.Failure.Other -> Unit
                else -> analyticsTracker.trackEvent("PromoRemoved")
            }
        }
    }

    /**
     * A failed insert shows CatalogProductNotFound but does not stop the optional promo code from
     * being applied.
     */
    private fun Observable<CheckoutAction>.insertProductsEpicStream(withState: () -> CheckoutState3): Observable<CheckoutAction> {
        return ofType<CheckoutAction.RequestPopulateCart>().switchMap { action ->
            insertProductsFromCatalogUseCase.insertProducts(action.products)
                .flatMapObservable { result ->
                    if (result is Result.Failure) {
                        effects.accept(CartEffect.CatalogProductNotFound)
                    }
                    val promoCode = action.promoCode
                    if (promoCode != null) {
                        // Re-dispatching the code as RequestApplyPromoCode lets applyPromoStream
                        // apply it after the products are in the cart.
                        Observable.just<CheckoutAction>(CheckoutAction.RequestApplyPromoCode(promoCode))
                    } else {
                        Observable.empty<CheckoutAction>()
                    }
                }
        }
    }

    /**
     * Reads the state when SubmitSplitPayment arrives and starts the split flow only if Content
     * holds a SplitPaymentMethod. Otherwise it logs a warning, and it never emits an action.
     */
    private fun Observable<CheckoutAction>.startPayment(withState: () -> CheckoutState3): Observable<CheckoutAction> {
        return ofType<CheckoutAction.SubmitSplitPayment>()
            .map { withState() }
            .ofType<CheckoutState3.Content>()
            .switchMap { content ->
                val paymentMethod = content.selectedPaymentMethod
                if (paymentMethod is PaymentMethod.SplitPaymentMethod) {
                    effects.accept(CartEffect.StartSplitPayment(paymentMethod))
                } else {
                    logger.warn { "Selected Payment method is not SplitPayment - cannot proceed." }
                }
                Observable.empty<CheckoutAction>()
            }
    }
}

/*
 * Keeps the shopping cart's lines, the promo codes in force and the last validated state, and
 * makes every change go through one request queue. Each public change builds an operation, posts
 * it with a fresh id on actions and waits on results for the answer carrying that id. The init
 * pipeline handles requests strictly one at a time, so each change sees the lines and codes the
 * previous one left. Add, remove and sync are validated with the current codes, and stateRelay
 * receives the new state, which entries, state and the streams read.
 */
package cart.validation

import app.cart.PromoCodeValidationError
import app.cart.PromoResult
import app.checkout2.Cart
import app.checkout2.Cart.CartFailureReason
import app.checkout2.CartEntry
import app.checkout2.CartState
import app.checkout2.ProductId
import app.checkout2.PromoCode
import app.checkout2.promoCodesOf
import app.model.Money
import app.model.plus
import app.tracking.Tracker
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import localization.LocalizationService
import retry2.Result
import java.util.concurrent.atomic.AtomicLong

/**
 * The app's shopping cart (app.wiring.TrackerModule.provideCart). Written from its callers: the
 * cart's changes are requests ([CartAction.CartRequest]) handled one at a time from [actions]; each
 * answer is a [CartResult] with the request's id (PromoMatcher). After every change the cart is
 * checked by the order simulation ([CartValidator]): it gives the prices, VAT and promotions shown.
 * A promo code the simulation refuses is dropped again.
 */
class CartStore(
    private val validator: CartValidator,
    private val tracker: Tracker,
    private val localizationService: LocalizationService,
) : Cart {

    sealed class CartAction {
        /** One change of the cart; [operation] says which. */
        data class CartRequest<T>(val requestId: Long, val operation: Operation) : CartAction()

        sealed class Operation {
            data class Add(val entries: List<CartEntry>) : Operation()
            data class Remove(val entries: List<CartEntry>) : Operation()
            data class ApplyPromoCode(val code: PromoCode) : Operation()
            object Clear : Operation()
            object Sync : Operation()
        }
    }

    /** The answer to the request [requestId]. */
    data class CartResult<T>(val requestId: Long, val value: T)

    /**
     * Source of request ids: incrementAndGet gives 1 first and a distinct id to every later call,
     * even from different threads, so a waiter can pick out its own answer.
     */
    private val requestIds = AtomicLong()
    /**
     * Starts as an empty cart with no totals, so the value!! reads in entries and state always
     * find a state.
     */
    private val stateRelay = BehaviorRelay.createDefault(CartState(emptyList(), null, null, null))
    /**
     * Codes accepted by the last successful validation; only the steps run from handle write it,
     * and those run one after another.
     */
    private var promoCodes: List<PromoCode> = emptyList()

    /** Requests in; handled in order. */
    val actions: PublishRelay<CartAction.CartRequest<Any>> = PublishRelay.create()
    /**
     * Answers of handled requests; a PublishRelay replays nothing, so a waiter has to be
     * subscribed before its request is handled or it misses its answer.
     */
    private val results: PublishRelay<CartResult<*>> = PublishRelay.create()

    /**
     * concatMapSingle starts the next request only after the previous Single has finished, so
     * validations never overlap; validate turns a validator error into a Failure value, so it
     * reaches the caller as an answer rather than ending this stream.
     */
    init {
        actions
            .concatMapSingle { request -> handle(request).map { CartResult(request.requestId, it) } }
            .subscribe(results)
    }

    /**
     * Reads the latest published state directly, not through the queue, so a change still being
     * handled is not visible yet.
     */
    override fun entries(): List<CartEntry> = stateRelay.value!!.entries

    override val state: CartState
        get() = stateRelay.value!!

    /**
     * defer reads the lines at subscription time, not when findEntry is called; empty when no line
     * has the product key.
     */
    override fun findEntry(productId: ProductId): Maybe<CartEntry> =
        Maybe.defer { entries().find { it.productKey == productId }?.let { Maybe.just(it) } ?: Maybe.empty() }

    override fun applyPromoCode(code: String): Single<PromoResult> =
        request(CartAction.Operation.ApplyPromoCode(PromoCode(code)))

    /**
     * Adding a product already in the cart raises that line's quantity instead of adding a second
     * line.
     */
    override fun add(vararg entries: CartEntry): Single<Result<Unit>> =
        request(CartAction.Operation.Add(entries.toList()))

    override fun remove(vararg entries: CartEntry): Single<Result<Unit>> =
        request(CartAction.Operation.Remove(entries.toList()))

    /**
     * Only completion matters here; the answer's value is dropped.
     */
    override fun clear(): Completable = request<Any>(CartAction.Operation.Clear).ignoreElement()

    override fun stream(): Observable<CartState> = stateRelay

    override fun entriesStream(): Observable<List<CartEntry>> = stateRelay.map { it.entries }

    override fun sync(): Completable = request<Any>(CartAction.Operation.Sync).ignoreElement()

    /** Posts the request and waits for its own result. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> request(operation: CartAction.Operation): Single<T> = Single.defer {
        // Built inside defer, so every subscription gets a new id and posts its own request:
        // subscribing twice changes the cart twice.
        val request = CartAction.CartRequest<Any>(requestIds.incrementAndGet(), operation)
        // The transformer posts the request once the results are listened to.
        Observable.wrap(PromoSideEffectTransformer(request, this)(results))
            .filter(ActionFilter(PromoMatcher(request)))
            .firstOrError()
            .map { it.value as T }
    }

    private fun handle(request: CartAction.CartRequest<Any>): Single<Any> =
        when (val operation = request.operation) {
            is CartAction.Operation.Add -> change(merge(entries(), operation.entries, +1))
            is CartAction.Operation.Remove -> change(merge(entries(), operation.entries, -1))
            is CartAction.Operation.Clear -> {
                // Clear drops the codes too and publishes the empty state without asking the
                // validator; it always answers Success.
                promoCodes = emptyList()
                stateRelay.accept(CartState(emptyList(), null, null, null))
                Single.just(Result.Success(Unit))
            }
            is CartAction.Operation.Sync -> change(entries())
            is CartAction.Operation.ApplyPromoCode -> applyCode(operation.code)
        }

    /** Quantities of the same product (id and attributes) add up; a line at 0 or less goes. */
    private fun merge(current: List<CartEntry>, changes: List<CartEntry>, sign: Int): List<CartEntry> {
        // Works on a copy, so the published list is never changed in place.
        val lines = current.toMutableList()
        for (change in changes) {
            val index = lines.indexOfFirst { it.productKey == change.productKey }
            if (index < 0) {
                // Removing a product that has no line is ignored, and so is adding a quantity of 0
                // or less.
                if (sign > 0 && change.quantity > 0) lines.add(change)
            } else {
                // Example: a line of 3 with Remove of 2 keeps 1; Remove of 5 gives -2 and the line
                // goes; Add of 2 makes it 5.
                val quantity = lines[index].quantity + sign * change.quantity
                if (quantity > 0) lines[index] = lines[index].copy(quantity = quantity) else lines.removeAt(index)
            }
        }
        return lines
    }

    /** Validates [entries] with the cart's codes; a refused code is dropped and reported. */
    private fun change(entries: List<CartEntry>): Single<Any> =
        validate(entries, promoCodes).flatMap { result ->
            when {
                // Only a promotion refusal with codes applied is retried; a network or unknown
                // failure keeps the codes and answers with failureOf's exception.
                result is CartValidationResult.Failure && promoCodes.isNotEmpty() && isPromoReason(result.reason) -> {
                    // Cleared before the second validation, so publish sees no codes and shows no
                    // promotional total.
                    promoCodes = emptyList()
                    validate(entries, promoCodes).map {
                        publish(entries, it)
                        // The caller gets the first validation's promo failure, whatever the
                        // second validation returned; that second result is still published.
                        Result.Failure<Unit>(PromoCodeValidationError(toPromoFailure(result.reason)))
                    }
                }
                else -> {
                    // Published even on failure, with local prices, so observers always see the
                    // new lines.
                    publish(entries, result)
                    Single.just(
                        if (result is CartValidationResult.Failure) Result.Failure<Unit>(failureOf(result.reason))
                        else Result.Success(Unit)
                    )
                }
            }
        }.map { it as Any }

    private fun applyCode(code: PromoCode): Single<Any> {
        // A code already applied answers Success without asking the validator again.
        if (code in promoCodes) return Single.just(PromoResult.Success)
        // Candidate list only: promoCodes and the state change only on Success, so a refused code
        // leaves the earlier codes and prices as they were.
        val codes = promoCodes + code
        return validate(entries(), codes).map { result ->
            when (result) {
                is CartValidationResult.Success -> {
                    promoCodes = codes
                    publish(entries(), result)
                    PromoResult.Success
                }
                is CartValidationResult.Failure -> toPromoFailure(result.reason)
            }
        }
    }

    /**
     * An empty cart is never sent to the validator; its Success has no totals, and publish then
     * falls back to localTotal, which is null for no lines.
     */
    private fun validate(entries: List<CartEntry>, codes: List<PromoCode>): Single<CartValidationResult> =
        if (entries.isEmpty()) Single.just(CartValidationResult.Success(emptyList(), null, null, null))
        else validator.validate(entries, codes)
            .onErrorReturn { CartValidationResult.Failure(CartFailureReason.Unknown(it)) }

    /** The new state: validated prices and promotions, or the local prices when not validated. */
    private fun publish(entries: List<CartEntry>, result: CartValidationResult) {
        val newState = when (result) {
            is CartValidationResult.Success -> CartState(
                entries.map { entry ->
                    val validated = result.validatedEntries.find { it.productKey == entry.productKey }
                    // A line the validator did not return keeps its own promo overrides.
                    if (validated == null) entry else entry.copy(promoOverrides = validated.promotionalOverride)
                },
                result.validatedTotal ?: localTotal(entries),
                result.validatedTotalVat,
                result.promotionalTotal?.takeIf { promoCodes.isNotEmpty() }
            )
            is CartValidationResult.Failure -> CartState(entries, localTotal(entries), null, null)
        }
        stateRelay.accept(newState)
    }

    /**
     * Sum of the lines' totals, e.g. lines of 10 and 5 give 15; null when there are no lines.
     */
    private fun localTotal(entries: List<CartEntry>): Money? =
        entries.map { it.totalPrice }.reduceOrNull { a, b -> a + b }

    /**
     * A network or unknown failure becomes a plain exception (an unknown one keeps its cause when
     * it has one); every other reason becomes a PromoCodeValidationError.
     */
    private fun failureOf(reason: CartFailureReason): Throwable = when (reason) {
        is CartFailureReason.Unknown -> reason.cause ?: IllegalStateException("Cart validation failed")
        CartFailureReason.NetworkError -> java.io.IOException("Cart validation failed: network")
        else -> PromoCodeValidationError(toPromoFailure(reason))
    }

    /**
     * Every reason except Unknown and NetworkError counts as a refusal of a promo code.
     */
    private fun isPromoReason(reason: CartFailureReason) =
        reason !is CartFailureReason.Unknown && reason != CartFailureReason.NetworkError

    /**
     * Maps each failure reason to its own PromoResult failure, one to one.
     */
    private fun toPromoFailure(reason: CartFailureReason): PromoResult.Failure = when (reason) {
        CartFailureReason.NetworkError -> PromoResult.Failure.Network
        is CartFailureReason.Unknown -> PromoResult.Failure.Other(reason.cause)
        CartFailureReason.DiscardedPromoCode -> PromoResult.Failure.DiscardedPromoCode
        CartFailureReason.ExpiredPromotion -> PromoResult.Failure.ExpiredPromotion
        CartFailureReason.InactivePromotion -> PromoResult.Failure.InactivePromotion
        CartFailureReason.OrderContainsTooManyPromoCodes -> PromoResult.Failure.TooManyPromoCodes
        CartFailureReason.OrderItemQuantityTooLowForPromoCode -> PromoResult.Failure.QuantityTooLowForPromoCode
        CartFailureReason.PromoCodeExhausted -> PromoResult.Failure.PromoCodeExhausted
        CartFailureReason.PromoCodeNotApplicableForUserAccount -> PromoResult.Failure.NotApplicableForUserAccount
        CartFailureReason.PromoCodeSharedUsesPoolExhausted -> PromoResult.Failure.SharedUsesPoolExhausted
        CartFailureReason.UnknownPromoCode -> PromoResult.Failure.UnknownPromoCode
    }
}

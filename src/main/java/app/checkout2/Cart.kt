/*
 * Declares the cart contract: a snapshot of entries and state, streams of both, and Rx operations
 * to find, add, remove, clear, sync and apply promo codes. Add and remove take any number of
 * entries and return their outcome as a Result inside a Single.
 */
package app.checkout2

import app.cart.PromoResult
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import retry2.Result

interface Cart {
    fun entries(): List<CartEntry>
    val state: CartState
    /**
     * Defaults to null, so implementations that have no properties need not override it.
     */
    val properties: GfPresenterContract?
        get() = null
    fun findEntry(productId: ProductId): Maybe<CartEntry>
    fun applyPromoCode(code: String): Single<PromoResult>
    fun add(vararg entries: CartEntry): Single<Result<Unit>>
    fun remove(vararg entries: CartEntry): Single<Result<Unit>>
    fun clear(): Completable
    fun stream(): Observable<CartState>
    fun entriesStream(): Observable<List<CartEntry>>
    fun sync(): Completable

    /** Why the order simulation refused the cart (cart.validation.CartValidatorImpl). */
    sealed class CartFailureReason {
        object NetworkError : CartFailureReason()
        /**
         * The cause is nullable, so handlers must accept Unknown without a throwable.
         */
        data class Unknown(val cause: Throwable?) : CartFailureReason()
        /**
         * Each case from here on names one specific reason a promo code or promotion was rejected.
         */
        object DiscardedPromoCode : CartFailureReason()
        object ExpiredPromotion : CartFailureReason()
        object InactivePromotion : CartFailureReason()
        object OrderContainsTooManyPromoCodes : CartFailureReason()
        object OrderItemQuantityTooLowForPromoCode : CartFailureReason()
        object PromoCodeExhausted : CartFailureReason()
        object PromoCodeNotApplicableForUserAccount : CartFailureReason()
        object PromoCodeSharedUsesPoolExhausted : CartFailureReason()
        object UnknownPromoCode : CartFailureReason()
    }
}

package app.checkout2

import com.velrilia.mobility.app.cart.PoiApi
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import retry2.Result

interface Cart {
    fun entries(): List<CartEntry>
    val state: CartState
    /**
     * The default getter returns null, so implementations need not override it.
     */
    val properties: GfPresenterContract?
        get() = null
    fun findEntry(productId: ProductId): Maybe<CartEntry>
    fun applyPromoCode(code: String): Single<PoiApi>
    /**
     * Varargs let several entries be added or removed with a single Result.
     */
    fun add(vararg entries: CartEntry): Single<Result<Unit>>
    fun remove(vararg entries: CartEntry): Single<Result<Unit>>
    fun clear(): Completable
    fun stream(): Observable<CartState>
    fun entriesStream(): Observable<List<CartEntry>>
    fun sync(): Completable
}

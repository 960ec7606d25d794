/*
 * Read side of the cart: a stream of its product sets.
 */
package app.ui4

import catalog2.CatalogProductWithQuantity
import io.reactivex.Observable

interface CartProductStream {
    fun observeProducts(): Observable<Set<CatalogProductWithQuantity>>
}

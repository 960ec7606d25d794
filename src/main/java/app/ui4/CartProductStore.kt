/*
 * Keeps the cart in memory, keyed by product id, and republishes the whole set of products with
 * quantities after each add. The relay starts with an empty set and gives each new subscriber the
 * latest set.
 */
package app.ui4

import catalog2.CatalogProduct
import catalog2.CatalogProductWithQuantity
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

class CartProductStore : CartWriter, CartProductStream {
    private val itemsById = mutableMapOf<Long, CatalogProductWithQuantity>()
    private val subject = BehaviorRelay.createDefault<Set<CatalogProductWithQuantity>>(emptySet())
    private val observable: Observable<Set<CatalogProductWithQuantity>> = subject

    fun currentProducts(): Set<CatalogProductWithQuantity> {
        return subject.value ?: emptySet()
    }

    override fun addProduct(product: CatalogProduct, quantity: Int) {
        // Removing first moves a re-added product to the end of the map's insertion order, which
        // toSet keeps; its quantity is replaced, not summed.
        if (itemsById.containsKey(product.id)) {
            itemsById.remove(product.id)
        }
        itemsById[product.id] = CatalogProductWithQuantity(product, quantity)
        subject.accept(itemsById.values.toSet())
    }

    override fun observeProducts(): Observable<Set<CatalogProductWithQuantity>> {
        return observable
    }
}

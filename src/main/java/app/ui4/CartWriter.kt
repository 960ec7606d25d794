/*
 * Write side of the cart: adds a product with a quantity.
 */
package app.ui4

import catalog2.CatalogProduct

interface CartWriter {
    fun addProduct(product: CatalogProduct, quantity: Int)
}

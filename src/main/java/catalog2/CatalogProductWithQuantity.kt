/*
 * Pairs a product with a count, and nothing here limits the range of the quantity.
 */
package catalog2

data class CatalogProductWithQuantity(
    val catalogProduct: CatalogProduct,
    val quantity: Int
)

/*
 * Pairs a product id with a quantity; plain data, not parcelable.
 */
package app.checkout2

data class ProductIdQuantity(
    val productId: Long,
    val quantity: Int,
)

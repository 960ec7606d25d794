package app.checkout2

import io.reactivex.Single
import retry2.Result

/**
 * Set the desired quantity for a certain [ProductId].
 *
 * @param [id] of the [CartEntry].
 * @param [quantity] of the entry to be set.
 */
fun Cart.setQuantity(id: ProductId, quantity: Int): Single<Result<Unit>> {
    // Matched by productKey, so attributes must match too.
    val entry: CartEntry? = entries().find { it.productKey == id }
    return if (entry != null) {
        when {
            // Increase quantity
            quantity - entry.quantity > 0 -> {
                // Adds the difference: current 2, target 5 adds 3.
                add(entry.copy(quantity = quantity - entry.quantity))
            }
            // Decrease quantity
            quantity < entry.quantity -> {
                // Removes the difference: current 5, target 2 removes 3.
                remove(entry.copy(quantity = Math.abs(quantity - entry.quantity)))
            }
            // Same quantity
            else -> {
                Single.just(Result.Success(Unit))
            }
        }
    } else {
        // No entry for this product: nothing to do
        Single.just(Result.Success(Unit))
    }
}

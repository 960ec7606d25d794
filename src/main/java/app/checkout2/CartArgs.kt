/*
 * Carries an initial cart setup to the cart/main destination in a Bundle. Builder writes product
 * quantities as a nested bundle keyed by the product id string, plus an optional promo code.
 * Parser reads each value back and then removes its key, so a second read of the same bundle
 * returns null.
 */
package app.checkout2

import android.os.Bundle
import androidx.core.os.bundleOf
import navigation2.NavDirections

class CartArgs(override val arguments: Bundle? = null) : NavDirections {

    override val destination: String = "cart/main"

    companion object Parser {
        fun readProductQuantities(bundle: Bundle?): List<ProductIdQuantity>? {
            return bundle?.getBundle("initial_product_ids_quantity")?.let { productBundle ->
                productBundle.keySet().mapNotNull {
                    // Keys that do not parse as a Long are skipped, so a nested bundle of {"42":3,
                    // "x":1} yields only ProductIdQuantity(42, 3).
                    val id = it.toLongOrNull()
                    if (id != null) {
                        ProductIdQuantity(id, productBundle.getInt(it))
                    } else {
                        null
                    }
                }
            }.also {
                // Runs after the list is built and removes the key even when the nested bundle was
                // missing.
                bundle?.remove("initial_product_ids_quantity")
            }
        }

        fun readPromoCode(bundle: Bundle?): String? {
            return bundle?.getString("initial_promo_code").also {
                bundle?.remove("initial_promo_code")
            }
        }
    }

    class Builder {
        private val quantities = mutableMapOf<String, Int>()
        private val bundle = Bundle()

        fun addProduct(productId: Long, quantity: Int): Builder {
            // Adding the same product again overwrites its quantity rather than adding to it.
            quantities[productId.toString()] = quantity
            return this
        }

        fun withPromoCode(code: String): Builder {
            bundle.putString("initial_promo_code", code)
            return this
        }

        fun build(): Bundle {
            val quantityPairs = quantities.map { Pair(it.key, it.value) }
            // With no products the nested key is never written, so readProductQuantities returns
            // null rather than an empty list.
            if (quantityPairs.isNotEmpty()) {
                bundle.putBundle("initial_product_ids_quantity", bundleOf(*quantityPairs.toTypedArray()))
            }
            return bundle
        }
    }
}

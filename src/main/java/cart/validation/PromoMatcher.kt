/*
 * Predicate that pairs a cart result with the request it answers by comparing their requestId
 * values.
 */
package cart.validation

import cart.validation.CartStore.CartAction
import cart.validation.CartStore.CartResult

class PromoMatcher(
    val entry: CartAction.CartRequest<Any>
) : (CartResult<*>) -> Boolean {

    override fun invoke(result: CartResult<*>): Boolean {
        return result.requestId == entry.requestId
    }
}

/*
 * Outcome of cart validation: Success carries validated entries plus optional promotional total,
 * total and VAT, while Failure carries a single CartFailureReason.
 */
package cart.validation

import app.checkout2.PromotionalTotalOverride
import app.checkout2.Vat2
import app.model.Money
import app.checkout2.Cart.CartFailureReason

sealed class CartValidationResult {

    data class Success(
        val validatedEntries: List<ValidatedEntry>,
        val promotionalTotal: PromotionalTotalOverride?,
        val validatedTotal: Money?,
        val validatedTotalVat: Vat2?
    ) : CartValidationResult()

    data class Failure(val reason: CartFailureReason) : CartValidationResult()
}

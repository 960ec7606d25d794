/*
 * One cart line after server validation, with original price, VAT and promotional override;
 * productKey combines id and attributes into a ProductId once, at construction.
 */
package cart.validation

import app.checkout2.ProductId
import app.checkout2.PromotionalOverride
import app.checkout2.Vat2
import app.model.Money

data class ValidatedEntry(
    val id: Long, // product id
    val quantity: Int,
    val validatedTotal: Money,
    val validatedTotalVat: Vat2?,
    val promotionalOverride: PromotionalOverride,
    val productAttributes: Map<String, String>?
) {

    val productKey = ProductId(id, productAttributes)
}

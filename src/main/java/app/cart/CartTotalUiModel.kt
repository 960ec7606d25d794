/*
 * Bundles a required cart total with optional VAT and promotional total override values.
 */
package app.cart

import app.checkout2.PromotionalTotalOverride
import app.checkout2.Vat2
import app.model.Money

data class CartTotalUiModel(
    val total: Money,
    val totalVat: Vat2?,
    val promoTotalOverride: PromotionalTotalOverride?
)

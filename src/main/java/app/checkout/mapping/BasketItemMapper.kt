package app.checkout.mapping

import catalog2.CatalogProductWithQuantity
import app.checkout2.CartEntry
import app.checkout2.ProductDescription
import app.checkout2.Terms
import app.checkout2.Vat2
import app.model.Money
import app.payment3.totalToMoney
import description.ValueDescriber
import java.util.Currency

/**
 * Maps a catalog product plus quantity into a cart entry; the description argument, not product
 * data, becomes fullDescription.
 */
class BasketItemMapper : ValueDescriber<CatalogProductWithQuantity> {
    override fun describe(
        value: CatalogProductWithQuantity,
        description: String
    ): CartEntry {
        val productId = value.product.productId
        val productProviderId = value.product.productProviderId
        val quantity = value.quantity
        val productDescription = ProductDescription(
            productName = value.product.name,
            upsellText = value.product.upsellText,
            fullDescription = description,
            imageUrl = value.product.imageUrl
        )
        val totalPrice = value.product.price.totalToMoney()
        // VAT is built only when the price carries it; otherwise vat stays null.
        val vat = value.product.price.vat?.let { vat ->
            val currency = Currency.getInstance(value.product.price.currencyCode)
            Vat2(
                totalPrice = Money(vat.amount, currency),
                vatPercent = vat.percent,
                priceExclVat = Money(vat.exclVat, currency)
            )
        }
        val apiTerms: app.catalog.Term? = value.product.term
        // A product without a term gets null terms.
        val terms = apiTerms?.let {
            Terms(
                termsType = it.type,
                description = it.description,
                imageDescription = it.imageDescription,
                imageUrl = it.imageUrl
            )
        }

        return CartEntry(
            productId = productId,
            productProviderId = productProviderId,
            quantity = quantity,
            productDescription = productDescription,
            totalPrice = totalPrice,
            vat = vat,
            terms = terms,
            productAttributes = value.product.attributes
        )
    }
}

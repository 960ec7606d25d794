/*
 * Turns a catalog product and its quantity into a checkout CartEntry. The id, provider id,
 * quantity, naming and icon fields and product attributes are carried over unchanged. The caller's
 * description is the only outside input. The price goes through totalToMoney, and the optional VAT
 * and terms become checkout types only when they are present.
 */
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

class BasketItemMapper : ValueDescriber<CatalogProductWithQuantity> {
    override fun describe(
        value: CatalogProductWithQuantity,
        description: String?
    ): CartEntry {
        val productId = value.catalogProduct.id
        val productProviderId = value.catalogProduct.providerId
        val quantity = value.quantity
        val productDescription = ProductDescription(
            name = value.catalogProduct.name,
            nameShort = value.catalogProduct.nameShort,
            description = description,
            iconUrl = value.catalogProduct.iconUrl
        )
        val totalPrice = value.catalogProduct.price.totalToMoney()
        // A catalog price with no VAT gives a null vat. Otherwise both money amounts use the
        // price's currency code, and Currency.getInstance throws IllegalArgumentException if that
        // code is not a known currency.
        val vat = value.catalogProduct.price.vat?.let { vat ->
            val currency = Currency.getInstance(value.catalogProduct.price.currency)
            Vat2(
                amount = Money(vat.amount, currency),
                percent = vat.percent,
                exclVat = Money(vat.exclVat, currency)
            )
        }
        // If the catalog has no terms, the cart entry's terms stay null.
        val apiTerms: catalog2.Terms? = value.catalogProduct.terms
        val terms = apiTerms?.let {
            Terms(
                id = it.id,
                title = it.title,
                text = it.text,
                url = it.url
            )
        }

        return CartEntry(
            id = productId,
            providerId = productProviderId,
            quantity = quantity,
            description = productDescription,
            price = totalPrice,
            vat = vat,
            terms = terms,
            productAttributes = value.catalogProduct.productAttributes
        )
    }
}

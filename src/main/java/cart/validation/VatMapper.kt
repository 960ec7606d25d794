/*
 * Converts a price's VAT details into Vat2 using the price's currency code; a price without VAT
 * yields null.
 */
package cart.validation

import app.checkout2.Vat2
import app.model.Money
import com.velrilia.app.base.utils.entity.PriceDTO
import java.util.Currency

fun PriceDTO.toVatPrice(): Vat2? {
    val vat = this.vat ?: return null
    val currency = Currency.getInstance(this.currency)
    val value = Money(vat.amount, currency)
    val valueExclVat = Money(vat.exclVat, currency)
    return Vat2(value, vat.percent, valueExclVat)
}

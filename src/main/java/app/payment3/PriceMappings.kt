/*
 * Builds Money from a price DTO's amount and currency code; Currency.getInstance throws on an
 * unrecognized code.
 */
package app.payment3

import app.model.Money
import com.velrilia.app.base.utils.entity.PriceDTO
import java.util.Currency

fun PriceDTO.totalToMoney(): Money {
    return Money(amount, Currency.getInstance(currency))
}

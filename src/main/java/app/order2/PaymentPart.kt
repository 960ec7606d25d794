/*
 * Pairs a payment method reference with an amount. Equality compares both fields, so two parts are
 * equal when both their method and their amount compare equal.
 */
package app.order2

import com.velrilia.app.base.utils.entity.PriceDTO

public class PaymentPart(
    public val method: PaymentMethodReference,
    public val amount: PriceDTO,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentPart) return false

        return (method == other.method) && (amount == other.amount)
    }

    override fun hashCode(): Int {
        var result = method.hashCode()
        // Combines the two field hashes with a multiplier of 31, so equal parts give equal hashes.
        result = (31 * result) + amount.hashCode()
        return result
    }

    override fun toString(): String {
        return "PaymentPart(method=$method, amount=$amount)"
    }

}

/*
 * Holds items and promotion codes, with no payment, password or location. Equality compares both
 * lists, and list equality depends on element order.
 */
package app.order2

public class PlaceSimulatedOrder(
    public val items: List<ProductConfiguration>,
    public val promotionCodes: List<String>,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlaceSimulatedOrder) return false

        return (items == other.items) && (promotionCodes == other.promotionCodes)
    }

    override fun hashCode(): Int {
        var result = items.hashCode()
        // Uses the same 31-multiplier combination as equals' two fields, which keeps hashCode
        // consistent with equals.
        result = (31 * result) + promotionCodes.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlaceSimulatedOrder(items=$items, promotionCodes=$promotionCodes)"
    }

}

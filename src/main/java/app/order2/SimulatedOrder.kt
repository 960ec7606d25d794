/*
 * Holds a simulation result: a list of per-item entries plus a total, with equality compared over
 * both fields.
 */
package app.order2

public class SimulatedOrder(
    public val items: List<SimulatedOrderItem>,
    public val orderTotal: SimulatedOrderTotal,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimulatedOrder) return false

        return (items == other.items) && (orderTotal == other.orderTotal)
    }

    override fun hashCode(): Int {
        var result = items.hashCode()
        // Hashes the same two fields that equals compares, so equal orders hash equally as long as
        // those field types keep that contract.
        result = (31 * result) + orderTotal.hashCode()
        return result
    }

    override fun toString(): String {
        return "SimulatedOrder(items=$items, orderTotal=$orderTotal)"
    }

}

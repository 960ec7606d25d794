/*
 * Describes one product line by its reference, quantity and optional attribute map, with equality
 * over all three fields.
 */
package app.order2

public class ProductConfiguration(
    public val productRef: Long,
    public val quantity: Int,
    public val productAttributes: Map<String, String>?,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductConfiguration) return false

        // The nullable map is compared with ==, so two null maps are equal, but a null map never
        // equals an empty one.
        return (productRef == other.productRef) && (quantity == other.quantity) && productAttributes == other.productAttributes
    }

    override fun hashCode(): Int {
        var result = productRef.hashCode()
        result = (31 * result) + quantity.hashCode()
        // Calling hashCode on a nullable receiver returns 0 for null, so a missing map adds 0
        // before combining.
        result = (31 * result) + productAttributes.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProductConfiguration(productRef=$productRef, quantity=$quantity, productAttributes=$productAttributes)"
    }

}

/*
 * Holds a price range with a required minimum, an optional maximum and an optional catalog node
 * id.
 */
package fare

import app.model.Money

data class Fare(
    val catalogNodeId: Long?,
    val minPrice: Money,
    val maxPrice: Money?
)

/*
 * Pairs a slim OrderOverviewItem with its quantity inside an OrderOverview.
 */
package app.order2

data class OrderOverviewItemQuantity(
    val quantity: Int,
    val item: OrderOverviewItem
)

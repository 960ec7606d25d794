/*
 * Slim item form for overviews, keeping only the id and optional short name.
 */
package app.order2

data class OrderOverviewItem(
    val id: Long,
    val nameShort: String?
)

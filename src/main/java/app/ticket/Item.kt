/*
 * Product entry: names, product id, favourite flag and optional stop info.
 */
package app.ticket

data class Item(
    val name: String,
    val nameShort: String,
    val productId: Long,
    val canFavorite: Boolean,
    val stops: TicketItemStopInfo?
)

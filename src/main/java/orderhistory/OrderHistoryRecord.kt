/*
 * Row type for orderHistoryDB: an id, a sort position and the order overview JSON.
 */
package orderhistory

data class OrderHistoryDB(
    val id: Long,
    val sortingIndex: Long,
    val orderOverviewJson: String,
)

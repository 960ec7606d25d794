/*
 * Holds one booking history row: its id, sort position and stored response JSON.
 */
package app.database2

data class BookingHistoryDB(
    val id: String,
    val sortingIndex: Long,
    val bookingResponseJson: String
)

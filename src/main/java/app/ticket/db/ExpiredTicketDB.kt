/*
 * Holds one stored expired ticket: id, sorting index and JSON text.
 */
package app.ticket.db

public data class ExpiredTicketDB(
    public val id: Long,
    public val sortingIndex: Long,
    public val ticketJson: String,
)

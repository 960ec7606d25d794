/*
 * Holds one validation object row; its JSON text may be null.
 */
package app.ticket.db

public data class TicketValidationObjectDB(
    public val id: Long,
    public val ticketId: Long,
    public val type: String,
    public val validationObjectJson: String?,
)

/*
 * Holds one offline activation: timestamp text and optional location values.
 */
package app.ticket.db

public data class OfflineActivatedTicketDB(
    public val id: Long,
    public val offlineActivatedAt: String,
    public val lat: Double?,
    public val lng: Double?,
    public val accuracy: Double?,
)

/*
 * Pairs a ticket ID with its offline activation time and optional location.
 */
package app.tickets3

import app.location2.Location2
import java.util.Date

data class OfflineActivation(
    val ticketID: Long,
    val offlineActivatedAt: Date,
    val location: Location2?
)

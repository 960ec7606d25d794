/*
 * Models the ticket passes screen as either empty or as content holding a ticket, the server time
 * and whether more passes exist.
 */
package app.ticket.passes

import app.ticket.Ticket
import app.time.ServerTime

sealed interface TicketPassesState {

    object TicketPassesEmpty : TicketPassesState

    data class TicketPassesContent(
        val ticket: Ticket,
        val serverTime: ServerTime,
        val hasMoreTicketPasses: Boolean,
    ) : TicketPassesState
}

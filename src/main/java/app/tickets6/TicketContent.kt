/*
 * Pass screen event that carries ticket pass content, which may be null.
 */
package app.tickets6

import app.ticket.passes.TicketPassesState

data class TicketContent(val passTicket: TicketPassesState.TicketPassesContent?) : TicketPassesContract.ViewEvent

/*
 * Sealed inputs for ticket details: idle, stream model updates or errors, and activation requests
 * for a ticket id.
 */
package app.tickets2

import app.order.TicketDetailsModel

internal sealed class TicketAction {
    object Idle : TicketAction()
    sealed class StreamEvent : TicketAction() {
        data class TicketsDetailModelUpdated(val ticketModel: TicketDetailsModel) : StreamEvent()
        data class TicketStreamError(val throwable: Throwable) : StreamEvent()
    }

    data class ActivateTicket(val id: Long) : TicketAction()
}

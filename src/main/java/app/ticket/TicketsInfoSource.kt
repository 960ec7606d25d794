/*
 * Turns the ticket stream into TicketPassesState values. Each ticket list emitted by
 * ticketsService replaces the previous one. An empty list becomes TicketPassesEmpty. Otherwise the
 * first ticket is combined with every server time emitted, together with a flag for whether more
 * tickets exist.
 */
package app.ticket

import app.agreement.res.ObserveTicketPassesState
import app.time.ServerTime
import app.time.ServerTimeProvider
import app.ticket.passes.TicketPassesState
import io.reactivex.Observable
import io.reactivex.ObservableSource

class TicketsInfoSource(
    val ticketsService: TicketsService,
    val timeService: ServerTimeProvider
) : ObserveTicketPassesState {

    override fun invoke(): Observable<TicketPassesState> {
        return ticketsService
            .observeTickets()
            .switchMap { tickets ->
                loadTicketsInfo(tickets)
            }
    }

    private fun loadTicketsInfo(tickets: List<Ticket>): ObservableSource<TicketPassesState> =
        if (tickets.isEmpty()) {
            Observable.just(TicketPassesState.TicketPassesEmpty)
        } else {
            val ticket = tickets.first()
            timeService.getServerTimes().map { serverTime ->
                createTicketInfo(ticket, tickets, serverTime)
            }
        }

    private fun createTicketInfo(
        ticket: Ticket, tickets: List<Ticket>, serverTime: ServerTime
    ) = TicketPassesState.TicketPassesContent(
        ticket = ticket,
        serverTime = serverTime,
        hasMoreTicketPasses = tickets.size > 1
    )

}

package app.ticket

import io.reactivex.Observable
import nu.a_2
import nu.c_2

private val filtersLogger: a_2 = c_2.a { }

internal fun Observable<List<Ticket>>.filterActiveTickets(): Observable<List<Ticket>> {
    return map(::keepActiveTickets)
}

/**
 * Keeps only offline-activated tickets, and a missing activationInfo counts as not activated.
 */
internal fun keepActiveTickets(tickets: List<Ticket>): List<Ticket> =
    tickets.filter { ticket ->
        ticket.activationInfo?.isOfflineActivated ?: false
    }

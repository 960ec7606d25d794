/*
 * Keeps only offline-activated tickets, either in a plain list or in each list an RxJava
 * Observable emits.
 */
package app.ticket

import io.reactivex.Observable
import mu.KLogger
import mu.KotlinLogging

private val filtersLogger: KLogger = KotlinLogging.logger { }

internal fun Observable<List<Ticket>>.filterActiveTickets(): Observable<List<Ticket>> {
    return map(::keepActiveTickets)
}

/**
 * A ticket with null activationInfo is dropped, and an empty list yields an empty list.
 */
internal fun keepActiveTickets(tickets: List<Ticket>): List<Ticket> =
    tickets.filter { ticket ->
        ticket.activationInfo?.isOfflineActivated ?: false
    }

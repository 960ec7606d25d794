/*
 * Declares an invokable that streams ticket pass state as an RxJava Observable.
 */
package app.agreement.res

import app.ticket.passes.TicketPassesState
import io.reactivex.Observable

interface ObserveTicketPassesState {
    operator fun invoke(): Observable<TicketPassesState>
}

package app.agreement.res

import app.ticket.passes.TicketPassesState
import io.reactivex.s_2

/**
 * Declared as an operator so callers invoke an instance directly, like a function.
 */
interface ObserveTicketPassesState {
    operator fun invoke(): s_2<TicketPassesState>
}

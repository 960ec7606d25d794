/*
 * Contract for the pass screen: the state it renders, where a null ticketInfo means there is
 * nothing to show, and the sealed set of view events.
 */
package app.tickets6

import app.mvi.Screen
import app.ticket.passes.TicketPassesState

interface TicketPassesContract : Screen<TicketPassesContract.State, TicketPassesContract.ViewEvent, Unit> {

  data class State(
    val loading: Boolean,
    val ticketInfo: TicketPassesState.TicketPassesContent?
  )

  sealed interface ViewEvent
}

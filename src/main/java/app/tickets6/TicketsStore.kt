/*
 * Keeps the tickets screen's state in a reducer store driven by events, with three effects
 * producing further events. A RefreshEvent sets loading, loads passes through the use case into a
 * ShowTicketEvent, and also starts a service refresh. Each relay emission becomes a BackEvent,
 * which starts the same refresh. When a refresh finishes, a DismissEvent clears loading. A resume
 * sends RefreshEvent, so each resume reloads.
 */
package app.tickets6

import app.agreement.res.ObserveTicketPassesState as TicketPassesUseCase
import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import app.ticket.TicketsService
import app.ticket.passes.TicketPassesState
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import app.tickets6.TicketPassesContract.State as TicketsState
import app.tickets6.TicketPassesContract.ViewEvent as TicketsEvent
import app.tickets6.TicketContent as ShowTicketEvent

class TicketsStore(
    useCase: TicketPassesUseCase,
    private val ticketsService: TicketsService,
    private val refreshRelay: PublishRelay<Unit>
) : StateMachineViewModel<TicketsState, TicketsEvent, Unit>() {

    /**
     * Despite its name, this holds an event; resumeAction sends it on every resume.
     */
    private val initialState = RefreshEvent

    private val fetchEffect = { s: Observable<TicketsEvent>, state: () -> TicketsState ->
        loadTicketsEffect(useCase, s, state)
    }

    private val refreshEffect = { actions: Observable<TicketsEvent>, state: () -> TicketsState ->
        refreshTicketsEffect(actions, state)
    }

    private val reloadEffect = { actionStream: Observable<TicketsEvent>, state: () -> TicketsState ->
        reloadTicketsEffect(actionStream, state)
    }

    /**
     * The store starts from createInitialState and feeds its event stream to all three effects.
     */
    private val store = TicketsReducer(createInitialState = { createInitialState() },
            effects = arrayOf(fetchEffect, refreshEffect, reloadEffect))

    override fun resumeAction(): TicketsEvent = initialState

    override fun stateFlow(): ReducerStore<TicketsState, TicketsEvent> = store

    private fun loadTicketsEffect(useCase: TicketPassesUseCase, actions: Observable<TicketsEvent>,
        @Suppress("UNUSED_PARAMETER") state: () -> TicketsState): Observable<out TicketsEvent> {
        // switchMap drops a still-running load when a newer RefreshEvent arrives.
        return actions.ofType(RefreshEvent::class.java).switchMap { _ ->
            useCase().map { response -> toFetchAction(response) }
        }
    }

    private fun toFetchAction(response: TicketPassesState) = when (response) {
        // An empty result still emits an event, with null ticket info, so the reducer clears old
        // content.
        TicketPassesState.TicketPassesEmpty -> ShowTicketEvent(null)
        is TicketPassesState.TicketPassesContent -> ShowTicketEvent(response)
    }

    // Every relay emission becomes a back event
    private fun refreshTicketsEffect(
        @Suppress("UNUSED_PARAMETER") actions: Observable<TicketsEvent>,
        @Suppress("UNUSED_PARAMETER") state: () -> TicketsState
    ): Observable<out TicketsEvent> = refreshRelay.map { toRefreshAction(it) }

    private fun toRefreshAction(it: Unit) = BackEvent

    /**
     * Starts not loading and without ticket info until the first resume.
     */
    private fun createInitialState() = TicketsState(loading = false, ticketInfo = null)

    // Refreshes the tickets on refresh or back events and ends with a dismiss event
    private fun reloadTicketsEffect(
        actionStream: Observable<TicketsEvent>,
        @Suppress("UNUSED_PARAMETER") state: () -> TicketsState
    ): Observable<out TicketsEvent> {
        val refreshAction = actionStream.ofType(RefreshEvent::class.java)
        val backAction = actionStream.ofType(BackEvent::class.java)
        // A RefreshEvent or BackEvent starts a refresh; onErrorComplete turns a failure into
        // completion, so DismissEvent follows either way. A second trigger before completion
        // cancels the first, leaving one DismissEvent.
        return Observable.merge(refreshAction, backAction)
            .switchMap { _: TicketsEvent ->
                ticketsService.refreshTickets()
                    .onErrorComplete()
                    .andThen(Observable.just(DismissEvent))
            }
    }

    class TicketsReducer(
        createInitialState: () -> TicketsState,
        effects: Array<(Observable<TicketsEvent>, () -> TicketsState) -> Observable<out TicketsEvent>>
    ) : ReducerStore<TicketsState, TicketsEvent>(createInitialState, *effects) {

        /**
         * Only loading and ticketInfo change; each event touches one of them.
         */
        override fun reducer(state: TicketsState, action: TicketsEvent): TicketsState {
            return when (action) {
                // Loading turns on for both triggers of reloadTicketsEffect and is cleared by its
                // DismissEvent.
                BackEvent, RefreshEvent -> state.copy(loading = true)
                is ShowTicketEvent -> state.copy(ticketInfo = action.passTicket)
                DismissEvent -> state.copy(loading = false)
            }
        }
    }
}

/*
 * Runs the ticket list as a state machine: ListEvent actions pass through a ReducerStore that
 * holds the ListState and feeds actions to two side effects. On Initialize, the load effect
 * combines the ticket stream with server times into Ticket wallet items and emits ListItemsUpdated
 * on each change. The refresh effect also reacts to Refresh, asks the service to refresh and then
 * emits RefreshDone. resumeAction supplies Initialize, which starts both effects.
 */
package app.settings

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import app.listing.ListError
import app.listing.ListEvent
import app.listing.State as ListState
import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import app.ticket.Ticket
import app.ticket.TicketsService
import app.time.ServerTime
import app.time.ServerTimeProvider
import app.wallet.items.WalletItemType
import app.wallet.items.WalletListItem

open class TicketsViewModel(
    protected val ticketsService: TicketsService,
    protected val timeService: ServerTimeProvider
) : StateMachineViewModel<ListState, ListEvent, ListError>() {

  private val initialState = ListEvent.LoadResult.Initialize

  private val loadEffect: (Observable<ListEvent>, () -> ListState) -> Observable<out ListEvent> =
      this::loadTickets
  private fun loadTickets(
      actions: Observable<ListEvent>,
      @Suppress("UNUSED_PARAMETER") state: () -> ListState
  ): Observable<ListEvent.LoadResult> =
      actions
          .ofType(ListEvent.LoadResult.Initialize::class.java)
          .switchMap {
            // Emits a new item list each time tickets or server time change, but only after both
            // have emitted once. switchMap drops the previous combination when another Initialize
            // arrives.
            Observables.combineLatest(
                ticketsService.observeTickets(),
                timeService.getServerTimes()
            )
                .map(this::toTicketItems)
                .map(this::toLoadedAction)
          }

  private fun toTicketItems(data: Pair<List<Ticket>, ServerTime>): List<WalletItemType.Ticket> {
    val tickets = data.first
    val time = data.second
    return tickets.map {
      WalletItemType.Ticket(it, time)
    }
  }

  private fun toLoadedAction(cards: List<WalletItemType>): ListEvent.LoadResult.ListItemsUpdated {
    return ListEvent.LoadResult.ListItemsUpdated(cards)
  }

  /**
   * Starts with no models and with loading off.
   */
  private fun createInitialState() = ListState(null, false)

  private val refreshEffect: (Observable<ListEvent>, () -> ListState) -> Observable<out ListEvent> =
      this::refreshTickets
  private fun refreshTickets(
      actions: Observable<ListEvent>,
      @Suppress("UNUSED_PARAMETER") state: () -> ListState
  ): Observable<ListEvent.LoadResult> =
      Observable
          .merge(
              actions.ofType(ListEvent.Refresh::class.java),
              actions.ofType(ListEvent.LoadResult.Initialize::class.java)
          )
          .switchMap(this::refreshAndIdle)

  /**
   * switchMap cancels a refresh still in flight when a new Refresh or Initialize arrives. Every
   * loading flag set by those actions is therefore paired with one RefreshDone from the latest
   * refresh.
   */
  private fun refreshAndIdle(@Suppress("UNUSED_PARAMETER") action: ListEvent): Observable<ListEvent.LoadResult> {
    // RefreshDone is emitted only once the refresh completes or fails.
    return ticketsService
        .refreshTickets()
        .onErrorComplete()
        .toSingle(this::idleAction)
        .toObservable()
  }

  private fun idleAction(): ListEvent.LoadResult = ListEvent.LoadResult.RefreshDone

  override fun resumeAction(): ListEvent? = initialState

  class Reducer(
      start: () -> ListState,
      sideEffects: Array<(Observable<ListEvent>, () -> ListState) -> Observable<out ListEvent>>
  ) :
    ReducerStore<ListState, ListEvent>(start, *sideEffects) {

    /**
     * Example: from State(null, false), Initialize gives loading true. ListItemsUpdated then sets
     * models while loading stays true, and RefreshDone sets loading back to false.
     */
    override fun reducer(state: ListState, action: ListEvent): ListState = when (action) {
      ListEvent.Refresh,
      ListEvent.LoadResult.Initialize -> state.copy(loading = true)

      ListEvent.LoadResult.RefreshDone -> state.copy(loading = false)

      is ListEvent.LoadResult.ListItemsUpdated -> state.copy(models = action.models)
    }
  }

  override fun stateFlow(): ReducerStore<ListState, ListEvent> = store

  /**
   * Property initializers run in declaration order, so refreshEffect and loadEffect, declared
   * above, are already set when this array is built.
   */
  private val store = Reducer(this::createInitialState, arrayOf(refreshEffect, loadEffect))
}

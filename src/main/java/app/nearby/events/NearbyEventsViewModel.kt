/*
 * Drives the nearby-events screen as a state machine, in which a ReducerStore folds actions into a
 * state holding a paged list of events and a loading flag. The provider's pages flow is bridged to
 * an Observable of PagedStore. One effect answers each RefreshAction by refreshing the current
 * store and then emitting its pages as Loaded, while the other maps the store's load state to
 * LoadingState. initialAction is RefreshAction, so the first load starts without user input.
 */
package app.nearby.events

import androidx.paging.PagedList
import kotlinx.coroutines.Dispatchers
import app.mvi.StateMachineViewModel
import app.nearby.events.NearbyEventsContract.Action as NearbyEventsAction
import app.nearby.events.NearbyEventsContract.State as NearbyEventsState
import app.nearby.events.NearbyEventsViewModel.Action.ContentAction.Loaded
import app.nearby.events.NearbyEventsViewModel.Action.ContentAction.RefreshAction
import app.nearby.events.NearbyEventsViewModel.Action.LoadingState
import app.paging3.LoadState
import app.paging3.PagedStore
import app.store.ReducerStore
import kotlinx.coroutines.rx2.asObservable
import event.model.Event
import io.reactivex.Observable

class NearbyEventsViewModel(
  private val nearbyEventsPaginatedRepositoryProvider: NearbyEventsPaginatedRepositoryProvider
) : StateMachineViewModel<NearbyEventsState, NearbyEventsAction, Any>() {

  /**
   * Dispatchers.Unconfined runs the bridged flow on whichever thread collects it, without
   * switching threads.
   */
  private val pagedListStream: Observable<PagedStore<Event>> =
    nearbyEventsPaginatedRepositoryProvider.pages.asObservable(Dispatchers.Unconfined)
      .doOnNext { logger.debug { "Repo emits: $it" } }

  private val loadEffect: (Observable<NearbyEventsAction>, () -> NearbyEventsState) -> Observable<out NearbyEventsAction> = { actions, _ ->
    actions
      .ofType(RefreshAction::class.java)
      .switchMap {
        // switchMap at both levels cancels the previous refresh-and-observe chain when a newer
        // RefreshAction or a newer store arrives; pages are observed only after refresh()
        // completes.
        pagedListStream
          .switchMap { store -> store.refresh().andThen(store.observePages().map { Loaded(it) }) }
      }
  }

  /**
   * Determines loading to show indicator
   */
  private val refreshEffect: (Observable<NearbyEventsAction>, () -> NearbyEventsState) -> Observable<out NearbyEventsAction> = { _, _ ->
    pagedListStream
      .switchMap { c ->
        c.observeState()
          .map { p -> LoadingState(loading = p is LoadState.Active) }
      }
  }

  override fun initialAction(): NearbyEventsAction = RefreshAction

  private val stateStore = object : ReducerStore<NearbyEventsState, NearbyEventsAction>(
    { initialState() },
    loadEffect,
    refreshEffect
  ) {

    init {
      stateListener = { logger.debug(it) }
    }

    // RefreshAction leaves state unchanged because its work happens in loadEffect.
    override fun reducer(state: NearbyEventsState, action: NearbyEventsAction): NearbyEventsState =
      when (action) {
        RefreshAction -> state
        is Loaded -> state.copy(events = action.pagedList)
        is LoadingState -> state.copy(loading = action.loading)
        else -> state
      }
  }

  override fun stateFlow() = stateStore

  /**
   * loading starts true, so the indicator shows before the first LoadingState arrives.
   */
  private fun initialState(): NearbyEventsState = NearbyEventsState(events = null, loading = true)

  sealed class Action : NearbyEventsAction() {
    sealed class ContentAction : Action() {
      object RefreshAction : ContentAction()
      data class Loaded(val pagedList: PagedList<Event>) : ContentAction()
    }
    data class LoadingState(val loading: Boolean) : Action()
  }
}

package app.nearby.events

import K2.o_2
import Tt.f0_2
import app.mvi.StateMachineViewModel
import app.nearby.events.NearbyEventsContract.NearbyEventsAction
import app.nearby.events.NearbyEventsContract.NearbyEventsState
import app.nearby.events.NearbyEventsViewModel.Action.ContentAction.Loaded
import app.nearby.events.NearbyEventsViewModel.Action.ContentAction.RefreshAction
import app.nearby.events.NearbyEventsViewModel.Action.LoadingState
import app.paging3.LoadState
import app.paging3.PagedStore
import app.store.ReducerStore
import au.k_2
import event.model.Event
import io.reactivex.Observable

internal class NearbyEventsViewModel(
  private val nearbyEventsPaginatedRepositoryProvider: NearbyEventsRepositoryProvider
) : StateMachineViewModel<NearbyEventsState, NearbyEventsAction, Any>() {

  private val pagedListStream: Observable<PagedStore<Event>> =
    k_2.c(nearbyEventsPaginatedRepositoryProvider.pages, f0_2.d())
      .doOnNext { logger.o { "Repo emits: $it" } }

  /**
   * switchMap drops the previous refresh and its page subscription on each RefreshAction. The
   * current store is refreshed before its pages are observed.
   */
  private val loadEffect: (Observable<NearbyEventsAction>, () -> NearbyEventsState) -> Observable<out NearbyEventsAction> = { actions, _ ->
    actions
      .ofType(RefreshAction::class.java)
      .switchMap {
        // A newer store from pagedListStream also replaces the previous one.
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

  /**
   * loadEffect reacts only to RefreshAction, so this starts the first load.
   */
  override val initialAction: NearbyEventsAction = RefreshAction

  override val stateStore = object : ReducerStore<NearbyEventsState, NearbyEventsAction>(
    { initialState() },
    loadEffect,
    refreshEffect
  ) {

    init {
      this.setStateListener(logger::o)
    }

    override fun reducer(state: NearbyEventsState, action: NearbyEventsAction): NearbyEventsState =
      when (action) {
        // RefreshAction changes no state; loadEffect does the work.
        RefreshAction -> state
        is Loaded -> state.copy(events = action.pagedList)
        is LoadingState -> state.copy(loading = action.loading)
        else -> state
      }
  }

  /**
   * loading starts true so the indicator shows before the first LoadState arrives.
   */
  private fun initialState(): NearbyEventsState = NearbyEventsState(events = null, loading = true)

  sealed class Action : NearbyEventsAction() {
    sealed class ContentAction : Action() {
      object RefreshAction : ContentAction()
      data class Loaded(val pagedList: o_2<Event>) : ContentAction()
    }
    data class LoadingState(val loading: Boolean) : Action()
  }
}

/*
 * Builds the journey list's state machine. It starts with LoadData, issues Sync on resume, and
 * exposes a JourneyListReducer fed by two effects over the booking repository. The load effect
 * turns each emission of journeys from the repository into JourneysLoaded. The sync effect turns
 * each refresh result into a SyncDone carrying an error flag. The reducer folds these events into
 * a State that starts empty and loading.
 */
package app.journeylist

import app.journey.model.Journey
import app.journeylist.JourneyListContract.JourneyListAction
import app.journeylist.JourneyListContract.State
import app.journeylist.JourneyListViewModel.JourneyListViewModelAction.JourneysLoaded
import app.journeylist.JourneyListViewModel.JourneyListViewModelAction.LoadData
import app.journeylist.JourneyListViewModel.JourneyListViewModelAction.SyncDone
import app.mvi.StateMachineViewModel
import app.state.UiState
import app.store.ReducerStore
import io.reactivex.Observable
import io.reactivex.Single
import ondemand2.BookingRepository2
import retry2.Result

@Suppress("UNCHECKED_CAST")
open class JourneyListViewModel(
  private val onDemandService: BookingRepository2
) : StateMachineViewModel<State, JourneyListAction, Any>() {

  // region   Reducer

  override fun initialAction(): JourneyListAction = LoadData

  /**
   * Resuming the screen triggers a refresh through the same Sync path that pull-to-refresh uses.
   */
  override fun resumeAction(): JourneyListAction = JourneyListAction.Sync

  // endregion

  // region Implementation

  private val syncEpic = ::createSyncEpic

  private val loadEpic = ::createLoadEpic

  /**
   * syncEpic and loadEpic are declared above this line because properties initialise in
   * declaration order, and the reducer reads them here.
   */
  private val reducer = JourneyListReducer(::createInitialState, syncEpic, loadEpic)

  override fun stateFlow(): ReducerStore<State, JourneyListAction> = reducer

  private fun createInitialState(): State {
    return State(
      journeys = emptyList(),
      lastSyncWithErrors = false,
      loading = true
    )
  }

  private fun createSyncEpic(
    actions: Observable<JourneyListAction>,
    state: () -> State
  ): Observable<out JourneyListAction> =
    actions
      .ofType(JourneyListAction.Sync::class.java)
      .switchMapSingle {
        syncJourneys(it)
      }

  private fun syncJourneys(action: JourneyListAction.Sync): Single<SyncDone> =
    onDemandService.observeRefresh()
      .map(::toSyncDoneAction)

  /**
   * Any Failure result marks the sync as failed; every other result counts as success.
   */
  private fun toSyncDoneAction(result: Result<*>) = SyncDone(
    withErrors = result is Result.Failure
  )

  private fun createLoadEpic(
    actions: Observable<JourneyListAction>,
    state: () -> State
  ): Observable<out JourneyListAction> =
    actions
      .ofType(LoadData::class.java)
      .switchMap {
        loadJourneys(state, it)
      }

  private fun loadJourneys(
    state: () -> State,
    action: LoadData
  ): Observable<JourneysLoaded> =
    onDemandService.observeJourneys()
      .map {
        mapRepoValue(state, it)
      }

  private fun mapRepoValue(
    state: () -> State,
    repoValue: UiState<out List<Journey>?>
  ) = JourneysLoaded(
    journeys = when (repoValue) {
      // While the repository is loading, the current list is re-emitted, so the journeys already
      // shown stay in place; a Content with a null value and Uninitialized both give an empty
      // list.
      UiState.Loading -> state().journeys
      is UiState.Content -> repoValue.value ?: emptyList()
      UiState.Uninitialized -> emptyList()
    }
  )

  // endregion

  // region Internal types

  sealed class JourneyListViewModelAction : JourneyListAction() {

    // region Initial action

    data object LoadData : JourneyListViewModelAction()

    // endregion

    // region Events

    data class JourneysLoaded(
      val journeys: List<Journey>
    ) : JourneyListViewModelAction()

    data class SyncDone(
      val withErrors: Boolean
    ) : JourneyListViewModelAction()

    // endregion
  }

  // endregion
}

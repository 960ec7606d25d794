/*
 * Folds each action into a new State; the side effects passed in are handed to the ReducerStore
 * base. LoadData leaves the state unchanged, Sync marks loading, JourneysLoaded replaces the list,
 * and SyncDone records the error flag and clears loading. The when covers every sealed action
 * type, so adding a new action requires a new branch here.
 */
package app.journeylist

import app.journeylist.JourneyListContract.JourneyListAction
import app.journeylist.JourneyListContract.State
import app.journeylist.JourneyListViewModel.JourneyListViewModelAction
import app.store.ReducerStore
import io.reactivex.Observable

class JourneyListReducer(
  initialState: () -> State,
  vararg sideEffectArray: (Observable<JourneyListAction>, () -> State) -> Observable<out JourneyListAction>
) : ReducerStore<State, JourneyListAction>(initialState, *sideEffectArray) {

  override fun reducer(
    state: State,
    action: JourneyListAction
  ): State =
    when (action) {

      // region Initial actions

      JourneyListViewModelAction.LoadData

      -> state

      // endregion

      // region UI actions

      JourneyListAction.Sync

      -> state.copy(
        loading = true
      )

      // endregion

      // region Events

      is JourneyListViewModelAction.JourneysLoaded

      -> state.copy(
        journeys = action.journeys
      )

      is JourneyListViewModelAction.SyncDone

      -> state.copy(
        lastSyncWithErrors = action.withErrors,
        loading = false
      )

      // endregion
    }
}

/*
 * Runs the overview screen as a reducer store fed by two epics. Init makes the sync epic observe
 * the remote source's result and turn it into SyncComplete. Each SyncComplete makes the load epic
 * fetch items and turn every Some value into MfcInfoLoaded. The reducer starts from Loading and
 * maps these actions to the states the view renders.
 */
package app.mfc.overview

import app.di5.RemoteDataSource
import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import dorvorio.MobileDorvoRioInfo
import io.reactivex.Observable
import retry2.Option
import retry2.Result

class MfcOverviewStore(
        mobileDorvoRioService: RemoteDataSource
) : StateMachineViewModel<MfcOverviewContract.ViewState, MfcOverviewContract.Action, Unit>() {

    companion object {

        private fun mfcInfoEpic(
                mobileDorvoRioService: RemoteDataSource,
                actions: Observable<MfcOverviewContract.Action>,
                state: () -> MfcOverviewContract.ViewState
        ): Observable<out MfcOverviewContract.Action> {
            // The fetch runs whether the sync succeeded or failed. switchMap drops a fetch still
            // in flight when a newer SyncComplete arrives.
            return actions.ofType(MfcOverviewContract.Action.ActionResult.SyncComplete::class.java)
                    .switchMap { fetchMfcInfo(mobileDorvoRioService,it) }
        }

        /**
         * Emissions other than Option.Some are filtered out, so an absent value emits no action
         * and leaves the state unchanged.
         */
        private fun fetchMfcInfo(mobileDorvoRioService: RemoteDataSource, action: MfcOverviewContract.Action.ActionResult.SyncComplete) =
                mobileDorvoRioService.fetchItems().ofType(Option.Some::class.java)
                        .map(::toMfcInfoLoaded)

        /**
         * Casts the Some value to a list of info entries; because generics are erased, the element
         * type is not checked at runtime.
         */
        private fun toMfcInfoLoaded(result: Option.Some<*>) =
                MfcOverviewContract.Action.ActionResult.MfcInfoLoaded(result.value as List<MobileDorvoRioInfo>)

        private fun refreshEpic(
                mobileDorvoRioService: RemoteDataSource,
                actions: Observable<MfcOverviewContract.Action>,
                state: () -> MfcOverviewContract.ViewState
        ): Observable<out MfcOverviewContract.Action> {
            return actions.ofType(MfcOverviewContract.Action.Init::class.java)
                    .switchMap { refreshMfc(mobileDorvoRioService,it) }
        }

        /**
         * A repeated Init replaces the earlier observation, because of the switchMap above.
         */
        private fun refreshMfc(mobileDorvoRioService: RemoteDataSource, action: MfcOverviewContract.Action.Init) =
                mobileDorvoRioService.observeResult()
                .toObservable()
                .map(::toSyncCompleted)

        private fun toSyncCompleted(result: Result<Unit>) =
                MfcOverviewContract.Action.ActionResult.SyncComplete(result)

        /**
         * Supplies Loading as the reducer store's initial state.
         */
        private val loadingState: () -> MfcOverviewContract.ViewState.Loading get() = { MfcOverviewContract.ViewState.Loading }
    }

    private val loadEpic = { actions: Observable<MfcOverviewContract.Action>, state: () -> MfcOverviewContract.ViewState ->
        mfcInfoEpic(
                mobileDorvoRioService,
                actions,
                state
        )
    }

    private val syncEpic = { actions: Observable<MfcOverviewContract.Action>, state: () -> MfcOverviewContract.ViewState ->
        refreshEpic(
                mobileDorvoRioService,
                actions,
                state
        )
    }

    /**
     * When Init is dispatched, the reducer shows Loading unless content is already shown, and the
     * sync epic starts.
     */
    override fun initialAction() = MfcOverviewContract.Action.Init

    private val store: ReducerStore<MfcOverviewContract.ViewState, MfcOverviewContract.Action> =
            MfcOverviewReducer(loadingState, loadEpic, syncEpic)

    override fun stateFlow() = store

    private class MfcOverviewReducer(
            initialState: () -> MfcOverviewContract.ViewState,
            vararg sideEffects: (Observable<MfcOverviewContract.Action>, () -> MfcOverviewContract.ViewState) -> Observable<out MfcOverviewContract.Action>
    ) : ReducerStore<MfcOverviewContract.ViewState, MfcOverviewContract.Action>(initialState, *sideEffects) {

        override fun reducer(
                state: MfcOverviewContract.ViewState,
                action: MfcOverviewContract.Action
        ) = when (action) {
            is MfcOverviewContract.Action.ActionResult.MfcInfoLoaded -> {
                // Zero entries give Empty; three entries give Content and later three tabs.
                if (action.mfcInfo.isEmpty()) MfcOverviewContract.ViewState.Empty
                else MfcOverviewContract.ViewState.Content(action.mfcInfo)
            }

            MfcOverviewContract.Action.Init -> {
                // Content is kept on a new Init, so a refresh does not replace the shown pages
                // with the spinner.
                if (state is MfcOverviewContract.ViewState.Content) {
                    state
                } else {
                    MfcOverviewContract.ViewState.Loading
                }
            }
            is MfcOverviewContract.Action.ActionResult.SyncComplete -> {
                // A sync result only changes the screen while it is still loading
                if (state == MfcOverviewContract.ViewState.Loading) {
                    // A failure becomes Error carrying the exception. Success keeps Loading,
                    // because the list arrives later through MfcInfoLoaded.
                    when (action.result) {
                        is Result.Failure -> MfcOverviewContract.ViewState.Error(action.result.exception)
                        is Result.Success -> state
                    }
                } else {
                    state
                }
            }
        }
    }
}

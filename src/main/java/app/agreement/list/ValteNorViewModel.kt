/*
 * Turns stop-service data into list states. The initial action starts two side effects: one
 * streams stored stops, mapping content to stop emissions and loading to a syncing result. The
 * other requests a refresh at start and on each RetrySync, mapping success or failure to results.
 * The reducer rebuilds content with the preselected stop flagged and moves to Loading while
 * syncing. On errors it either keeps shown content and emits a one-off effect, or switches to an
 * error state whose kind depends on whether the failure is an IOException.
 */
package app.agreement.list

import com.velrilia.app.base.ui.widget.ErrorView
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType
import java.io.IOException
import javax.inject.Inject
import app.mvi.StateMachineViewModel
import retry2.Result
import app.state.UiState
import app.norretor.stop.StopService
import app.store.ReducerStore
import app.transit5.Stop

class ValteNorViewModel @Inject constructor(
    private val stopService: StopService,
    selectedStopUniqueIdValue: String?
) : StateMachineViewModel<ValteNorState, ValteNorAction, ValteNorEffect>() {

    /**
     * Parsed once from the injected aggregate id string; null means no stop is marked selected.
     */
    private val selectedStopId: Stop.UniqueStopId? =
        selectedStopUniqueIdValue?.let { Stop.UniqueStopId.fromAggregateId(it) }

    override fun initialAction(): ValteNorAction = Action.InitialAction

    /**
     * Merging both triggers into switchMapSingle means a retry drops any in-flight refresh result
     * and starts a new request.
     */
    private val syncEpic = { actions: Observable<ValteNorAction>, _: () -> ValteNorState ->
        Observable
            .merge(
                actions.ofType<Action.InitialAction>(),
                actions.ofType<ValteNorAction.RetrySync>()
            )
            .switchMapSingle {
                stopService.observeRefresh().map {
                    when (it) {
                        is Result.Success -> Action.Result.Success
                        is Result.Failure -> Action.Result.Error(it.exception)
                    }
                }
            }
    }

    /**
     * Only the initial action starts this stream, so a retry does not resubscribe to stored stops.
     */
    private val loadStopsEpic = { actions: Observable<ValteNorAction>, _: () -> ValteNorState ->
        actions
            .ofType<Action.InitialAction>()
            .switchMap {
                stopService.observeStops().map {
                    when (it) {
                        is UiState.Content -> Action.StopsEmitted(it.value ?: emptyList())
                        // Loading of stored data is reported as Syncing, which the reducer maps to
                        // the Loading state.
                        UiState.Loading -> Action.Result.Syncing
                        UiState.Uninitialized -> Action.StopsEmitted(emptyList())
                    }
                }
            }
    }

    override fun stateFlow(): ReducerStore<ValteNorState, ValteNorAction> = store

    private val store =
        object : ReducerStore<ValteNorState, ValteNorAction>(
            initialState = { ValteNorState.Content(stops = emptyList()) },
            sideEffects = *arrayOf(
                loadStopsEpic,
                syncEpic
            )
        ) {
            override fun reducer(state: ValteNorState, action: ValteNorAction): ValteNorState {
                return when (action) {
                    is Action.StopsEmitted -> ValteNorState.Content(
                        action.stops.map {
                            StopItem(
                                stop = it,
                                isSelected = it.uniqueId == selectedStopId,
                            )
                        }
                    )
                    is Action.Result.Error -> {
                        when (state) {
                            is ValteNorState.Content -> {
                                // With stops already shown, the list stays and the error is sent
                                // as a one-off effect: no-network for IOException, generic
                                // otherwise.
                                if (state.stops.isNotEmpty()) {
                                    if (action.throwable is IOException) {
                                        effects.accept(NoNetworkErrorEffect)
                                    } else {
                                        effects.accept(GenericErrorEffect)
                                    }
                                    state
                                } else {
                                    // Empty content has nothing worth keeping, so the error state
                                    // replaces it.
                                    ValteNorState.Error(
                                        errorType = if (action.throwable is IOException) {
                                            ErrorView.ErrorModel.ErrorModelFactory.ErrorType.NO_NETWORK
                                        } else {
                                            ErrorView.ErrorModel.ErrorModelFactory.ErrorType.GENERIC
                                        }
                                    )
                                }
                            }
                            // From Loading or an earlier error, any failure yields a fresh error
                            // state.
                            ValteNorState.Loading, is ValteNorState.Error -> {
                                ValteNorState.Error(
                                    errorType = if (action.throwable is IOException) {
                                        ErrorView.ErrorModel.ErrorModelFactory.ErrorType.NO_NETWORK
                                    } else {
                                        ErrorView.ErrorModel.ErrorModelFactory.ErrorType.GENERIC
                                    }
                                )
                            }
                        }
                    }
                    Action.Result.Syncing -> ValteNorState.Loading
                    // These actions only drive side effects and leave state unchanged; list
                    // content changes only through StopsEmitted.
                    Action.InitialAction, ValteNorAction.RetrySync, Action.Result.Success -> state
                }
            }
        }

    /**
     * Internal actions dispatched by the epics and the initial action; extending ValteNorAction
     * lets them pass through the same store and reducer.
     */
    private sealed interface Action : ValteNorAction {
        data object InitialAction : Action

        data class StopsEmitted(val stops: List<Stop>) : Action

        sealed class Result : Action {
            data object Success : Result()

            data class Error(val throwable: Throwable) : Result()

            data object Syncing : Result()
        }
    }
}

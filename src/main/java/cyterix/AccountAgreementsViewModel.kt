/*
 * Holds a list of agreements and a loading flag in a reducer store with two side effects. The
 * nested load refresh is also the initial action, and it collects the service's agreement stream,
 * sending each list back as Loaded. The outer refresh action calls clearResponses. Its outcome
 * returns as a sync result that ends loading and, on failure, pushes a message effect.
 */
package cyterix

import app.coroutines.DispatcherSet
import app.mvi.StateMachineViewModel
import app.ondemand4.OnDemandAgreement
import app.store.ReducerStore
import io.reactivex.Observable
import io.reactivex.SingleSource
import io.reactivex.rxkotlin.ofType
import java.io.IOException
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.rx2.rxObservable
import kotlinx.coroutines.rx2.rxSingle
import ondemand2.BookingApi
import retry2.Result

open class AccountAgreementsViewModel(
  private val onDemandAgreementService: BookingApi,
  private val dispatchers: DispatcherSet
) : StateMachineViewModel<State, cyterix.Action, Effect>() {

  /**
   * Starting with the nested load refresh begins the agreement stream but runs no sync.
   */
  override fun initialAction(): cyterix.Action = Action.LoadAction.RefreshAction

  private class AccountAgreementsReducer(
    initialState: () -> State,
    sideEffects: Array<(Observable<cyterix.Action>, () -> State) -> Observable<out cyterix.Action>>
  ) : ReducerStore<State, cyterix.Action>(initialState, *sideEffects) {

    override fun reducer(
      state: State,
      action: cyterix.Action
    ): State =
      when (action) {
        // Either kind of refresh turns loading on, and the agreements stay as they were until new
        // data arrives.
        Action.LoadAction.RefreshAction,
        cyterix.Action.RefreshAction -> {
          state.copy(
            isLoading = true
          )
        }
        is Action.LoadAction.Loaded -> {
          state.copy(
            isLoading = false,
            agreements = action.agreements
          )
        }
        is Action.SyncResult.Error,
        Action.SyncResult.SyncSuccess -> {
          state.copy(
            isLoading = false
          )
        }
      }
  }

  /**
   * The effects are getter properties, so reading them here, before their declarations below,
   * builds the lambdas instead of reading fields that are not yet set.
   */
  private val store: ReducerStore<State, cyterix.Action> = AccountAgreementsReducer(
    initialState = ::createInitialState,
    sideEffects = arrayOf(
      refreshEffect,
      syncEffect
    )
  )

  override fun stateFlow(): ReducerStore<State, cyterix.Action> = store

  private fun createInitialState(): State {
    return State(
      isLoading = true,
      agreements = listOf()
    )
  }

  private val refreshEffect: (Observable<cyterix.Action>, () -> State) -> Observable<out cyterix.Action>
    get() = { actions, _ ->
      actions.ofType<Action.LoadAction.RefreshAction>()
        .switchMap { loadAgreements(it) }
    }

  private fun loadAgreements(loadAction: Action.LoadAction.RefreshAction): Observable<out cyterix.Action> {
    return rxObservable<cyterix.Action>(dispatchers.default) {
      onDemandAgreementService.observeAgreements()
        .collect { agreements ->
          send(Action.LoadAction.Loaded(agreements))
        }
    }
  }

  private val syncEffect: (Observable<cyterix.Action>, () -> State) -> Observable<out cyterix.Action>
    get() = { actions, _ ->
      actions.ofType<cyterix.Action.RefreshAction>()
        .switchMapSingle { syncAgreements(it) }
        .doOnNext(::handleSyncResult)
    }

  private fun syncAgreements(refreshAction: cyterix.Action.RefreshAction):
    SingleSource<out Action.SyncResult> {
    return rxSingle(dispatchers.default) {

      // Failure keeps its exception so the handler can tell network errors apart.
      when (val result =
        onDemandAgreementService.clearResponses()) {
        is Result.Failure -> Action.SyncResult.Error(result.exception)
        is Result.Success -> Action.SyncResult.SyncSuccess

      }
    }
  }

  // Network failures get the info message, any other failure the error message.
  private fun handleSyncResult(it: Action.SyncResult?) {
    // Success raises no effect.
    if (it is Action.SyncResult.Error) {
      if (it.t is IOException) {
        effects.accept(Effect.Message.InfoMessage)
      } else {
        effects.accept(Effect.Message.ErrorMessage)
      }
    }
  }

  /**
   * This nested type shadows the outer cyterix.Action, which is why that one is written fully
   * qualified throughout.
   */
  sealed class Action : cyterix.Action {

    sealed class LoadAction : Action() {
      object RefreshAction : LoadAction()
      data class Loaded(val agreements: List<OnDemandAgreement>) : LoadAction()
    }

    sealed class SyncResult : Action() {
      object SyncSuccess : SyncResult()
      data class Error(val t: Throwable) : SyncResult()
    }
  }
}

/*
 * Holds the detail screen's state machine: a ReducerStore whose only state is a loading flag, plus
 * one side effect that performs the join request. The reducer returns the state unchanged for a
 * JoinProgram action. The side effect handles it instead: it calls the repository, maps the result
 * to a ProgramEvent and emits that event as an effect for the presenter.
 */
package app.affiliate2

import affiliate.AffiliateProgram
import affiliate.AffiliateRepository
import affiliate.AlreadyParticipated
import affiliate.Network
import affiliate.ProgramNotFound
import affiliate.RemoteError
import app.coroutines.DispatcherSet
import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType
import kotlinx.coroutines.rx2.rxSingle

class AffiliateProgramDetailViewModel(
  private val program: AffiliateProgram,
    private val service: AffiliateRepository,
    private val dispatcherProvider: DispatcherSet
) : StateMachineViewModel<State, UserAction, ProgramEvent>() {

  private val joinProgram: (Observable<UserAction>, () -> State) -> Observable<out UserAction> = { actions, _ ->
      actions
          .ofType<UserAction.JoinProgram>()
          .switchMapSingle {
            rxSingle<ProgramEvent>(dispatcherProvider.unconfined) {
              send(ShowLoading)
              val result = service.leaveProgram(program.id)
              send(HideLoading)
              // Every repository result maps to exactly one event. For example, ProgramNotFound
              // and any RemoteError both become JoinFailed.
              when (result) {
                AlreadyParticipated -> AlreadyJoined
                ProgramNotFound, is RemoteError -> JoinFailed
                Network -> NetworkError
                AffiliateRepository.LeaveResult.Success -> ProgramEvent.ProgramJoined
              }
            }
          }
          .doOnNext(::emitEffect)
          .ignoreElements()
          .toObservable<UserAction>()
  }

  private val store: ReducerStore<State, UserAction> =
      AffiliateProgramReducer(
          initialStateSupplier = { State(false) },
          joinProgram
    )

  override fun stateFlow() = store

  class AffiliateProgramReducer(
      initialStateSupplier: () -> State,
      vararg sideEffects: (Observable<UserAction>, () -> State) -> Observable<out UserAction>
  ) : ReducerStore<State, UserAction>(initialStateSupplier, *sideEffects) {
    override fun reducer(state: State, action: UserAction): State {
      return when (action) {
        UserAction.JoinProgram -> state
        ShowLoading -> state.copy(isLoading = true)
        HideLoading -> state.copy(isLoading = false)
      }
    }
  }
}

/*
 * Runs the participation screen's state machine: a reducer store keeps ParticipationState, and one
 * side effect turns each LeaveProgramAction into a leave request. While the request runs, start
 * and finish actions toggle isLoading. Its result becomes a ParticipationEvent that is emitted as
 * a one-off effect, not as a state change.
 */
package affiliate2

import affiliate.AffiliateProgramParticipation
import affiliate.AffiliateRepository
import affiliate.AffiliateRepository.EnrollmentResult.Success as EnrollmentSuccess
import affiliate.Network as Network2
import affiliate.NotParticipating
import affiliate.RemoteError
import affiliate.VerificationType
import affiliate2.ParticipationAction.LeaveProgramAction
import affiliate2.ParticipationEvent.LeftProgramEvent
import app.coroutines.DispatcherSet
import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import io.reactivex.Observable
import io.reactivex.SingleSource
import kotlinx.coroutines.rx2.rxSingle

class AffiliateParticipationViewModel(
  private val programParticipation: AffiliateProgramParticipation,
  private val affiliateProgramService: AffiliateRepository,
  val dispatcherProvider: DispatcherSet
) : StateMachineViewModel<ParticipationState, ParticipationAction, ParticipationEvent>() {

  class ParticipationReducer(initialState: () -> ParticipationState, sideEffects: Array<(Observable<ParticipationAction>, () -> ParticipationState) -> Observable<out ParticipationAction>>) : ReducerStore<ParticipationState, ParticipationAction>(initialState, *sideEffects) {

    override fun reducer(state: ParticipationState, action: ParticipationAction): ParticipationState {
      // LeaveProgramAction leaves the state unchanged because leaveProgramEpic handles the
      // request.
      return when (action) {
        is LeaveProgramAction -> state
        LeaveProgramStarted -> state.copy(isLoading = true)
        LeaveProgramFinished -> state.copy(isLoading = false)

      }
    }

  }

  /**
   * switchMapSingle drops an unfinished request when a new LeaveProgramAction arrives;
   * ignoreElements means the epic feeds no actions back into the store, only effects.
   */
  val leaveProgramEpic: (Observable<ParticipationAction>, () -> ParticipationState) -> Observable<out ParticipationAction> = { actions, state ->
    actions.ofType(LeaveProgramAction::class.java)
        .switchMapSingle(this::leaveProgramRequest)
        .doOnNext(this::onLeftProgram)
        .ignoreElements()
        .toObservable()
  }

  val store = ParticipationReducer({ initialState() }, arrayOf(leaveProgramEpic))

  override fun stateFlow(): ReducerStore<ParticipationState, ParticipationAction> {
    return store
  }

  private fun initialState(): ParticipationState {
    // canLeaveProgram is true only when enrollment needs no verification: VerificationType.NONE
    // gives (true, false), and any other type gives (false, false).
    return ParticipationState(programParticipation.program.enrollmentVerificationType == VerificationType.NONE, false)
  }

  private fun leaveProgramRequest(action: LeaveProgramAction): SingleSource<ParticipationEvent> {
    return rxSingle(dispatcherProvider.unconfined) {
      // The reducer maps LeaveProgramStarted and LeaveProgramFinished to isLoading true and false
      // around the call.
      send(LeaveProgramStarted)
      val result = affiliateProgramService.fetchParticipation(programParticipation.program.id)
      send(LeaveProgramFinished)
      // Success gives LeftProgramEvent, NotParticipating and RemoteError both give
      // GenericErrorEvent, and Network gives NetworkErrorEvent.
      when (result) {
        EnrollmentSuccess -> LeftProgramEvent
        NotParticipating -> GenericErrorEvent
        Network2 -> NetworkErrorEvent
        is RemoteError -> GenericErrorEvent
      }
    }
  }

  private fun onLeftProgram(event: ParticipationEvent) {
    emitEffect(event)
  }

}

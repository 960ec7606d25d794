/*
 * Runs the agreement pager as a state machine whose load and submit effects watch the store's
 * action stream and call BookingApi on the default dispatcher. A load request fetches the
 * agreements for the given ids. Cancel and Confirm intents read the current state, then either
 * request confirmation or submit every response. Each result action is also mapped to a one-off
 * AgreementsEvent through effects.
 */
package agreement

import agreement.AgreementPagerViewModel.AgreementAction2.LoadAction
import agreement.AgreementPagerViewModel.AgreementAction2.SubmitAction
import app.coroutines.DispatcherSet
import app.mvi.StateMachineViewModel
import app.ondemand4.OnDemandAgreement
import app.store.ReducerStore
import io.reactivex.Observable
import io.reactivex.SingleSource
import io.reactivex.rxkotlin.ofType
import kotlinx.coroutines.rx2.rxObservable
import kotlinx.coroutines.rx2.rxSingle
import ondemand2.BookingApi
import retry2.Result

open class AgreementPagerViewModel(
  private val onDemandAgreementService: BookingApi,
  private val agreementIds: AgreementIds,
  private val allAgreementsAcceptedRequired: Boolean,
  private val dispatchers: DispatcherSet
) :
    StateMachineViewModel<AgreementsState, AgreementAction, AgreementsEvent>() {

  private val store: ReducerStore<AgreementsState, AgreementAction>

  override fun stateFlow() = store

  /**
   * switchMapSingle drops an unfinished fetch when a newer LoadRequested arrives. Each result is
   * emitted from the effect and also passed to handleLoadAction.
   */
  private val loadEffect:
      (Observable<AgreementAction>, () -> AgreementsState) -> Observable<out AgreementAction> =
    { upstream, _ ->
      upstream.ofType<LoadAction.LoadRequested>()
          .switchMapSingle { loadAgreementsSingle() }
          .doOnNext { handleLoadAction(it) }
    }

  /**
   * switchMap cancels an unfinished submit when another intent arrives. Because state() is read
   * inside the coroutine, the latest responses are the ones submitted.
   */
  private val submitEffect:
      (Observable<AgreementAction>, () -> AgreementsState) -> Observable<out AgreementAction> =
    { upstream, state ->
      upstream.ofType<AgreementAction.SimpleIntent>()
          .switchMap { action ->
            rxObservable<SubmitAction>(dispatchers.default) {
              val agreements = state().agreements
              when (action) {
            AgreementAction.SimpleIntent.Cancel -> {
                  // When every agreement must be accepted, ask for confirmation if some are not.
                  if (!allAgreementsAcceptedRequired) {
                    // The warning goes out before the network call, which marks the state as
                    // loading.
                    send(SubmitAction.SubmitNotAcceptedWarning)
                    send(submitAgreements(agreements))
                  } else if (agreements.any {
                        it.latestResponse != OnDemandAgreement.AgreementResponse.ACCEPTED
                      }) {
                    // Nothing is submitted here; the ShowConfirmation event leaves the next step
                    // to a later Confirm intent.
                    send(SubmitAction.ConfirmRequested)
                  } else {
                    send(SubmitAction.SubmitNotAcceptedWarning)
                    send(submitAgreements(agreements))
                  }
                }
            AgreementAction.SimpleIntent.Confirm -> {
                  // Confirm submits no matter how many agreements are accepted.
                  send(SubmitAction.SubmitNotAcceptedWarning)
                  send(submitAgreements(agreements))
                }
              }
            }
          }
          .doOnNext { handleSubmitAction(it) }
    }

  override fun initialAction(): AgreementAction = LoadAction.LoadRequested

  init {
    // This runs after the effect properties are initialised, so both lambdas are already assigned
    // when they are passed to the reducer.
    store = AgreementPagerReducer(::createInitialState, arrayOf(loadEffect, submitEffect))
  }

  private fun createInitialState() = AgreementsState(false, emptyList())

  /**
   * Any Failure becomes LoadFailed, and a Success carries the fetched list.
   */
  private fun loadAgreementsSingle(): SingleSource<LoadAction> =
    rxSingle<LoadAction>(dispatchers.default) {
      when (val response =
          onDemandAgreementService.fetchAgreements(agreementIds.ids)) {
        is Result.Failure -> LoadAction.LoadFailed
        is Result.Success -> LoadAction.Success(response.value)
      }
    }

  /**
   * Only a failed load raises an event; a successful load is handled by the reducer alone.
   */
  private fun handleLoadAction(action: LoadAction) {
    when (action) {
      LoadAction.LoadFailed -> effects.accept(AgreementsEvent.Failed)
      else -> { /* no-op */
      }
    }
  }

  /**
   * Sends each agreement's id with its latest response, and a Failure maps to SubmitSkipped. Done
   * is true when any response is not ACCEPTED: for example, ACCEPTED plus DECLINED gives true,
   * while all ACCEPTED gives false.
   */
  private suspend fun submitAgreements(agreements: List<OnDemandAgreement>): SubmitAction =
    when (onDemandAgreementService.submitResponses(
        agreements.map { BookingApi.AgreementUserResponse(it.id, it.latestResponse) }
    )) {
      is Result.Failure -> SubmitAction.SubmitSkipped
      is Result.Success ->
        SubmitAction.Done(agreements.any { it.latestResponse != OnDemandAgreement.AgreementResponse.ACCEPTED })
    }

  /**
   * SubmitNotAcceptedWarning only changes loading in the reducer and raises no event.
   */
  private fun handleSubmitAction(action: SubmitAction) =
    when (action) {
      SubmitAction.ConfirmRequested -> effects.accept(AgreementsEvent.ShowConfirmation)
      SubmitAction.SubmitNotAcceptedWarning -> {}
      is SubmitAction.Done ->
        effects.accept(
            AgreementsEvent.AgreementsSubmitted(action.withSomeAgreementsNotAccepted)
        )
      SubmitAction.SubmitSkipped -> effects.accept(AgreementsEvent.Failed)
    }

  sealed class AgreementAction2 : AgreementAction {

    sealed class LoadAction : AgreementAction2() {
      object LoadRequested : LoadAction()
      object LoadFailed : LoadAction()
      data class Success(val agreements: List<OnDemandAgreement>) : LoadAction()
    }

    sealed class SubmitAction : AgreementAction2() {
      object SubmitNotAcceptedWarning : SubmitAction()
      data class Done(val withSomeAgreementsNotAccepted: Boolean) : SubmitAction()
      object SubmitSkipped : SubmitAction()
      object ConfirmRequested : SubmitAction()
    }
  }
}

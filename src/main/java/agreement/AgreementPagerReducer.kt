/*
 * Reduces agreement actions into AgreementsState for a ReducerStore, passing the side-effect
 * functions straight to the store. Only loading results, submit progress and response updates
 * change state; every other action returns it unchanged.
 */
package agreement

import agreement.AgreementPagerViewModel.AgreementAction2.LoadAction
import agreement.AgreementPagerViewModel.AgreementAction2.SubmitAction
import app.ondemand4.OnDemandAgreement
import app.store.ReducerStore
import io.reactivex.Observable

class AgreementPagerReducer(
  initialState: () -> AgreementsState,
  sideEffects:
    Array<(Observable<AgreementAction>, () -> AgreementsState) -> Observable<out AgreementAction>>
) : ReducerStore<AgreementsState, AgreementAction>(initialState, *sideEffects) {

  override fun reducer(state: AgreementsState, action: AgreementAction): AgreementsState {
    return when (action) {
      is LoadAction.Success -> state.copy(agreements = action.agreements)
      is SubmitAction.Done,
      SubmitAction.SubmitSkipped -> state.copy(loading = false)
      // The view model sends this warning just before a submit, so it switches loading on; a later
      // Done or SubmitSkipped switches it off.
      SubmitAction.SubmitNotAcceptedWarning -> state.copy(loading = true)
      is AgreementAction.UpdateAgreementResponse -> {
        // Only the entry with a matching id is replaced. For example, newResponse true for id 7
        // sets ACCEPTED on that entry and keeps the others as they were. If no id matches, the
        // list content is unchanged.
        val agreements =
          state.agreements.map { agreement ->
            if (agreement.id == action.id)
                agreement.copy(
                    latestResponse =
                      if (action.newResponse) OnDemandAgreement.AgreementResponse.ACCEPTED
                      else OnDemandAgreement.AgreementResponse.DECLINED
                )
            else agreement
          }
        state.copy(agreements = agreements)
      }
      // These actions only trigger effects in the view model and leave state as it is.
      SubmitAction.ConfirmRequested,
      is AgreementAction.SimpleIntent,
      LoadAction.LoadFailed,
      LoadAction.LoadRequested -> state
    }
  }
}

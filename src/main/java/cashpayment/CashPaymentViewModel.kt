/*
 * Runs the cash payment screen as a state machine: a ReducerStore reduces actions into
 * CashPaymentState while effect functions watch the same action stream. Provider and credit
 * requests run use cases on the io scheduler and map each outcome back into a CashPaymentResult
 * action. Back presses and successful credit updates also push one-off effects to the controller.
 * FetchCashProvider is the resume action.
 */
package cashpayment

import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import cashpayment.CashPaymentAction.BackPressed
import cashpayment.CashPaymentAction.CashPaymentResult
import cashpayment.CashPaymentAction.FetchCashProvider
import cashpayment.CashPaymentAction.UpdateLatestCredits
import cashresults.CashProviderResult
import cashresults.CreditsResult
import usecases.CreditsUpdatesUseCase
import usecases.FetchCashProviderUseCase
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class CashPaymentViewModel(
    private val fetchCashProviderUseCase: FetchCashProviderUseCase,
    private val updateLatestCreditsUseCase: CreditsUpdatesUseCase,
) : StateMachineViewModel<CashPaymentState, CashPaymentAction, CashPaymentEffect>() {

  override fun resumeAction() = initialAction

  override fun stateFlow() = store

  private val initialAction = FetchCashProvider

  /**
   * Each effect lambda ignores the state getter and reads only the action stream.
   */
  private val fetchProviderEffect: (Observable<CashPaymentAction>, () -> CashPaymentState) -> Observable<out CashPaymentAction> =
      { actions, _ -> fetchProviderEffect(actions) }

  private val updateCreditsEffect: (Observable<CashPaymentAction>, () -> CashPaymentState) -> Observable<out CashPaymentAction> =
      { actions, _ -> updateCreditsEffect(actions) }

  private val backPressedEffect: (Observable<CashPaymentAction>, () -> CashPaymentState) -> Observable<out CashPaymentAction> =
      { actions, _ -> handleBackPressedEffect(actions) }

  /**
   * Declared after the effect lambdas, because property initializers run in order and any lambda
   * referenced before its declaration would still be null.
   */
  private val store = CashPaymentReducer({ initialState() }, fetchProviderEffect, updateCreditsEffect, backPressedEffect)

  class CashPaymentReducer(
      initialState: () -> CashPaymentState,
      vararg effects: (Observable<CashPaymentAction>, () -> CashPaymentState) -> Observable<out CashPaymentAction>,
  ) : ReducerStore<CashPaymentState, CashPaymentAction>(initialState, *effects) {

    // Requests and CreditsUpdated keep the current state, a fetched URL replaces it, and either
    // failure drops to Idle. Example: Loading with FetchURLResult(u) becomes URLFetchSuccess(u),
    // and a later CreditsUnavailable turns that into Idle.
    override fun reducer(state: CashPaymentState, event: CashPaymentAction): CashPaymentState =
        when (event) {
          FetchCashProvider,
          UpdateLatestCredits,
          CashPaymentResult.CreditsUpdated,
          BackPressed -> state

          is CashPaymentResult.FetchURLResult -> CashPaymentState.URLFetchSuccess(event.url)

          CashPaymentResult.UrlUnavailable,
          CashPaymentResult.CreditsUnavailable -> CashPaymentState.Idle
        }
  }

  companion object {

    private fun initialState() = CashPaymentState.Loading

    /**
     * Turns each BackPressed into a NavigateBack effect; ignoreElements means no action goes back
     * to the store.
     */
    private fun CashPaymentViewModel.handleBackPressedEffect(actions: Observable<CashPaymentAction>): Observable<out CashPaymentAction> =
        actions.ofType(CashPaymentAction.BackPressed::class.java)
            .doOnNext { effects.accept(CashPaymentEffect.NavigateBack) }
            .ignoreElements()
            .toObservable()

    /**
     * switchMap drops a fetch still in flight when another FetchCashProvider arrives, so only the
     * newest result reaches the reducer.
     */
    private fun CashPaymentViewModel.fetchProviderEffect(actions: Observable<CashPaymentAction>): Observable<out CashPaymentAction> =
        actions
            .ofType(FetchCashProvider::class.java)
            .switchMap { fetchProvider(it) }

    /**
     * Runs the use case on the io scheduler and converts its outcome into a result action.
     */
    private fun CashPaymentViewModel.fetchProvider(action: FetchCashProvider): Observable<out CashPaymentAction> =
        fetchCashProviderUseCase.invoke()
            .subscribeOn(Schedulers.io())
            .map { it.toProviderResult() }
            .toObservable()

    /**
     * Any provider error becomes UrlUnavailable; a success carries its URL into FetchURLResult.
     */
    private fun CashProviderResult.toProviderResult(): CashPaymentResult =
        when (this) {
          is CashProviderResult.Error -> CashPaymentResult.UrlUnavailable
          is CashProviderResult.Success -> CashPaymentResult.FetchURLResult(url)
        }

    /**
     * As with the provider fetch, switchMap makes a new UpdateLatestCredits cancel the previous
     * update.
     */
    private fun CashPaymentViewModel.updateCreditsEffect(actions: Observable<CashPaymentAction>): Observable<out CashPaymentAction> =
        actions
            .ofType(UpdateLatestCredits::class.java)
            .switchMap { updateCredits(it) }

    private fun CashPaymentViewModel.updateCredits(action: UpdateLatestCredits): Observable<out CashPaymentAction> =
        updateLatestCreditsUseCase.invoke()
            .subscribeOn(Schedulers.io())
            .map { toCreditsResult(it) }

    /**
     * Success pushes GoToCashPaymentSuccess and returns CreditsUpdated, which leaves state
     * unchanged; with no observeOn before this map, the effect is sent on the thread the use case
     * emits on.
     */
    private fun CashPaymentViewModel.toCreditsResult(result: CreditsResult): CashPaymentResult =
        when (result) {
          is CreditsResult.Failure -> CashPaymentResult.CreditsUnavailable
          is CreditsResult.Updated -> {
            effects.accept(CashPaymentEffect.GoToCashPaymentSuccess(result.credits))
            CashPaymentResult.CreditsUpdated
          }
        }
  }
}

/*
 * Drives the wallet balance screen by feeding a BalanceReducer store from five side effects.
 * Session changes load the primary wallet balance, resume and relay signals become Refresh, and
 * each Refresh runs a wallet sync that reports Syncing, then a result. A Pause pushes into
 * refreshRelay, which refreshEffect turns back into Refresh, so pausing also starts a sync. Idle
 * only emits Output.Navigate and produces no action.
 */
package wallet.balance

import com.jakewharton.rxrelay2.Relay
import app.account4.UserSession
import app.mvi.StateMachineViewModel
import app.model.Money
import app.store.ReducerStore
import app.wallet2.FundingUseCase
import app.wallet2.WalletService as WalletRepository
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.util.Currency
import retry2.Result

class BalanceViewModel constructor(
  private val getPrimaryWalletInfoUseCase: FundingUseCase,
  private val walletService: WalletRepository,
  private val userAccountRepository: UserSession,
  private val refreshRelay: Relay<Unit>
) : StateMachineViewModel<WalletState, Action, Output>() {

  /**
   * The Refresh returned here is picked up by syncEffect and starts a wallet sync.
   */
  override fun resumeAction(): Action = BalanceAction.Refresh

  /**
   * The store starts as BalanceContent with no amount and no sync running.
   */
  val store: ReducerStore<WalletState, Action> = BalanceReducer(
    {
      WalletState.BalanceContent(
        null,
        false
      )
    }, arrayOf(
      ::accountStreamEffect,
      ::refreshEffect,
      ::navigateEffect,
      ::dismissEffect,
      ::syncEffect
    )
  )

  override fun stateFlow() = store

  private fun navigateEffect(
    actions: Observable<Action>,
    state: () -> WalletState
  ): Observable<out Action> {
    // Each Idle sends Output.Navigate; ignoreElements keeps the effect from emitting any action
    // back into the store.
    return actions.ofType(Action.Idle::class.java)
      .map(::navigateBack)
      .ignoreElements()
      .toObservable()
  }

  private fun navigateBack(idle: Action.Idle) {
    effects.accept(Output.Navigate)
  }

  private fun accountStreamEffect(
    actions: Observable<Action>,
    state: () -> WalletState,
  ): Observable<out Action> {
    // Repeated equal session states are dropped, and switchMap cancels an unfinished balance load
    // when the session changes.
    return userAccountRepository.stream
      .distinctUntilChanged()
      .switchMap(::loadBalance)
  }

  private fun loadBalance(session: UserSession.SessionState): ObservableSource<out Action> {
    return when (session) {
      // A logged-out session yields Reload, which the reducer turns into NeedsEnrollment.
      UserSession.SessionState.LoggedOut -> {
        Observable.just(BalanceAction.Reload)
      }
      is UserSession.SessionState.LoggedIn -> {
        getPrimaryWalletInfoUseCase()
          .map(::toBalanceAction)
      }
    }
  }

  /**
   * Error becomes Dismiss (Failed), NoCachedValue becomes NoWallet, and SetUpPaymentMethod becomes
   * LoadError (SetupWallet).
   */
  private fun toBalanceAction(state: FundingUseCase.FundingResult): BalanceAction {
    return when (state) {
      FundingUseCase.FundingResult.Error -> BalanceAction.Dismiss
      FundingUseCase.FundingResult.NoCachedValue -> BalanceAction.NoWallet
      is FundingUseCase.FundingResult.WalletsReady -> {
        val amt = state.state
        val dto = state.balance
        BalanceAction.BalanceLoad(
          WalletState.BalanceAmount(dto?.let {
            Money(
              it.amount,
              Currency.getInstance(it.currency)
            )
          }, amt)
        )
      }
      FundingUseCase.FundingResult.SetUpPaymentMethod -> {
        BalanceAction.LoadError
      }
    }
  }

  private fun refreshEffect(
    actions: Observable<Action>,
    state: () -> WalletState
  ): Observable<out Action> {
    // Every Unit on the relay, including those sent by acceptRefresh, becomes a Refresh.
    return refreshRelay.map(::toRefreshAction)
  }

  private fun toRefreshAction(u: Unit) = BalanceAction.Refresh

  private fun dismissEffect(
    actions: Observable<Action>,
    state: () -> WalletState
  ): Observable<out Action> {
    // Pause emits nothing itself; it feeds refreshRelay so the refresh path starts a sync.
    return actions.ofType(Action.Pause::class.java)
      .doOnNext(::acceptRefresh)
      .ignoreElements()
      .toObservable()
  }

  private fun acceptRefresh(pause: Action.Pause) {
    refreshRelay.accept(Unit)
  }

  private fun syncEffect(
    actions: Observable<Action>,
    state: () -> WalletState
  ): Observable<out Action> {
    // A new Refresh cancels any sync still running for the previous one.
    return actions.ofType(BalanceAction.Refresh::class.java)
      .switchMap(::loadSync)
  }

  private fun loadSync(refresh: BalanceAction.Refresh): ObservableSource<out Action> {
    // Subscribes to the session stream afresh for each Refresh, without distinctUntilChanged, so
    // every session emission restarts the sync.
    return userAccountRepository.stream
      .switchMap(::syncStateFor)

  }

  private fun syncStateFor(session: UserSession.SessionState): ObservableSource<out Action> {
    return when (session) {
      UserSession.SessionState.LoggedOut -> {
        // Logged out during a refresh also yields Reload, moving the state to NeedsEnrollment.
        Observable.just(BalanceAction.Reload)
      }
      is UserSession.SessionState.LoggedIn -> {
        // Reports Syncing first, then the outcome of the wallet sync.
        walletService.syncWallets()
          .toObservable()
          .map(::toSyncState)
          .startWith(
            BalanceAction.WalletSyncState(
              BalanceAction.SyncState.Syncing
            )
          )
      }
    }
  }

  /**
   * The result payload is ignored; only Failure versus Success decides SyncResult's flag.
   */
  private fun toSyncState(isSuccess: Result<Unit>): BalanceAction.WalletSyncState {
    return when (isSuccess) {
      is Result.Failure<*> -> BalanceAction.WalletSyncState(BalanceAction.SyncState.SyncResult(false))
      is Result.Success<*> -> BalanceAction.WalletSyncState(BalanceAction.SyncState.SyncResult(true))
    }
  }

  /**
   * Actions produced by this view model's effects; BalanceReducer matches on each of them.
   */
  sealed interface BalanceAction : Action {
    object Dismiss : BalanceAction

    data class BalanceLoad(val balanceAmount: WalletState.BalanceAmount?) : BalanceAction

    object NoWallet : BalanceAction

    object Reload : BalanceAction

    sealed interface SyncState {
      object Syncing : SyncState

      data class SyncResult(val isSuccess: Boolean) : SyncState
    }

    object Refresh : BalanceAction

    object LoadError : BalanceAction

    data class WalletSyncState(val syncState: SyncState) : BalanceAction
  }
}

/*
 * Computes the next WalletState from the current state and each action, and has no side effects of
 * its own. ReducerStore receives the initial-state supplier and the side-effect functions, whose
 * emitted actions come back through reducer. Dismiss always gives Failed, Reload gives
 * NeedsEnrollment, LoadError gives SetupWallet(false), BalanceLoad gives BalanceContent(amount,
 * false), and sync events only toggle isSync, except where noted.
 */
package wallet.balance

import app.store.ReducerStore
import io.reactivex.Observable

internal class BalanceReducer(
  initialState: () -> WalletState,
  sideEffects: Array<(Observable<Action>, () -> WalletState) -> Observable<out Action>>
) : ReducerStore<WalletState, Action>(
  initialState,
  *sideEffects
) {

  override fun reducer(
    state: WalletState,
    action: Action
  ): WalletState {
    return when (action) {
      BalanceViewModel.BalanceAction.Dismiss -> WalletState.Failed
      BalanceViewModel.BalanceAction.NoWallet -> {
        // NoWallet resets every state to a non-syncing Empty except Empty and Failed, which are
        // kept as they are, so an Empty stays mid-sync if it was.
        when (state) {
          WalletState.NeedsEnrollment -> {
            WalletState.Empty(
              false
            )
          }
          is WalletState.BalanceContent -> {
            WalletState.Empty(
              false
            )
          }
          is WalletState.Empty -> state
          WalletState.Failed -> state
          is WalletState.SetupWallet -> {
            WalletState.Empty(
              false
            )
          }
        }
      }
      is BalanceViewModel.BalanceAction.BalanceLoad -> {
        // Replaces any prior state and clears isSync, so a BalanceLoad arriving during a sync
        // shows content as not syncing.
        WalletState.BalanceContent(
          action.balanceAmount,
          false
        )
      }
      // Pause, Idle and Refresh leave state untouched; the view model's side effects act on them
      // instead.
      Action.Pause -> state
      Action.Idle -> state
      BalanceViewModel.BalanceAction.Reload -> WalletState.NeedsEnrollment
      BalanceViewModel.BalanceAction.Refresh -> state
      is BalanceViewModel.BalanceAction.WalletSyncState -> {
        when (state) {
          is WalletState.BalanceContent -> {
            // For BalanceContent, Syncing sets isSync true and any result sets it false, whether
            // or not the sync succeeded.
            when (action.syncState) {
              BalanceViewModel.BalanceAction.SyncState.Syncing -> {
                state.copy(isSync = true)
              }
              is BalanceViewModel.BalanceAction.SyncState.SyncResult
              -> {
                state.copy(isSync = false)
              }
            }
          }
          is WalletState.Empty -> {
            when (action.syncState) {
              BalanceViewModel.BalanceAction.SyncState.Syncing -> {
                state.copy(isSync = true)
              }
              is BalanceViewModel.BalanceAction.SyncState.SyncResult
              -> {
                // On Empty, a failed sync moves to Failed; a successful one just clears isSync.
                when (action.syncState.isSuccess) {
                  false -> WalletState.Failed
                  true -> state.copy(isSync = false)
                }
              }
            }
          }
          // Failed absorbs every sync event, so only BalanceLoad, Reload or LoadError can leave
          // it.
          WalletState.Failed -> {
            when (action.syncState) {
              BalanceViewModel.BalanceAction.SyncState.Syncing -> {
                state
              }

              is BalanceViewModel.BalanceAction.SyncState.SyncResult
              -> {
                when (action.syncState.isSuccess) {
                  false -> state
                  true -> state
                }
              }
            }

          }
          // NeedsEnrollment has no isSync flag and ignores sync events.
          WalletState.NeedsEnrollment -> state
          is WalletState.SetupWallet -> {
            when (action.syncState) {
              BalanceViewModel.BalanceAction.SyncState.Syncing -> {
                state.copy(isSync = true)
              }
              is BalanceViewModel.BalanceAction.SyncState.SyncResult
              -> {
                state.copy(isSync = false)
              }
            }
          }
        }
      }
      BalanceViewModel.BalanceAction.LoadError -> WalletState.SetupWallet(
        isSync = false
      )
    }

  }
}

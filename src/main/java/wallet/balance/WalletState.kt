/*
 * Closed set of states rendered by WalletBalanceView; the isSync flag on three of them drives its
 * progress bar, and BalanceAmount pairs money with a funding state.
 */
package wallet.balance

import app.wallet2.FundingUseCase
import app.model.Money

sealed interface WalletState {
  data class BalanceContent(
    val balanceAmount: BalanceAmount?,
    val isSync: Boolean
  ) : WalletState

  object Failed : WalletState

  data class Empty(
    val isSync: Boolean
  ) : WalletState

  object NeedsEnrollment : WalletState

  data class SetupWallet(val isSync: Boolean) : WalletState

  data class BalanceAmount(
    val balance: Money?,
    val paymentMethodState: FundingUseCase.FundingState
  )
}

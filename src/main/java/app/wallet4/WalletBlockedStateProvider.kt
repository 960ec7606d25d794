/*
 * Turns each emission of the default wallet stream into a FundingResult. An empty Option gives
 * NoCachedValue, and a null or non-ScanGo card gives Error. A ScanGo card is classified from its
 * blocked flag, its balance and the config of its first account strategy.
 */
package app.wallet4

import io.reactivex.Observable
import retry2.Option
import app.wallet2.FundingUseCase
import app.wallet2.WalletCard
import app.wallet2.WalletService as WalletRepository

class WalletBlockedStateProvider(private val walletService: WalletRepository) : FundingUseCase {

    override fun invoke(): Observable<FundingUseCase.FundingResult> =
        walletService.observeDefaultWallet().map { it.toFundingResult() }

    companion object {
        /**
         * An Option.Some holding a null value still goes to the card branch and ends as Error.
         */
        private fun Option<*>.toFundingResult(): FundingUseCase.FundingResult = if (this is Option.Some) {
            (value as WalletCard?).toFundingResult()
        } else {
            FundingUseCase.FundingResult.NoCachedValue
        }

        private fun WalletCard?.toFundingResult(): FundingUseCase.FundingResult = when (this) {
            is WalletCard.ScanGo -> toScanGoResult()
            else -> FundingUseCase.FundingResult.Error
        }

        private fun WalletCard.ScanGo.toScanGoResult(): FundingUseCase.FundingResult {
            val balance = balance

            // Only an unblocked card with no balance asks for payment setup. A blocked card with a
            // null balance goes on to Blocked.
            if (balance == null && !isBlocked) {
                return FundingUseCase.FundingResult.SetUpPaymentMethod
            }
            val fundingState = if (isBlocked) {
                FundingUseCase.FundingState.Blocked
            } else {
                val autoLoadConfig = findFirstAccountStrategy()?.config

                when {
                    // The flag passed is the inverse of the config's active flag, so an active
                    // config gives AutoLoad(false). Any auto-load config wins over a zero balance.
                    autoLoadConfig != null -> FundingUseCase.FundingState.AutoLoad(!autoLoadConfig.active)
                    // This is reached only when there is no auto-load config. For example, amount
                    // 0 gives AddFunds and amount 5 falls to None.
                    balance != null && balance.amount == 0L -> FundingUseCase.FundingState.AddFunds
                    else -> FundingUseCase.FundingState.None
                }
            }
            return FundingUseCase.FundingResult.WalletsReady(fundingState, balance)
        }
    }
}

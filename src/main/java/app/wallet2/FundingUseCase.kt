/*
 * Declares a use case that streams wallet funding outcomes: only WalletsReady carries a funding
 * state and an optional balance, while the other results carry no data.
 */
package app.wallet2

import com.velrilia.app.base.utils.entity.PriceDTO
import io.reactivex.Observable

interface FundingUseCase {
    sealed class FundingState {
        data object None : FundingState()

        data object AddFunds : FundingState()

        data class AutoLoad(
            val showWarning: Boolean,
        ) : FundingState()

        data object Blocked : FundingState()
    }

    sealed interface FundingResult {
        data class WalletsReady(
            val state: FundingState,
            val balance: PriceDTO?,
        ) : FundingResult

        data object NoCachedValue : FundingResult

        data object SetUpPaymentMethod : FundingResult

        data object Error : FundingResult
    }

    /**
     * Invoked as useCase(), and the Observable may emit several results over time.
     */
    operator fun invoke(): Observable<FundingResult>
}

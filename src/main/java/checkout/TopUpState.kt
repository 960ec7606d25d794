/*
 * Defines a closed set of top-up states, each also an AmountEvent, so a when over TopUpState can
 * cover every case without an else branch, including Submission's nested subtypes.
 */
package checkout

import app.model.Money
import app.payment.PaymentMethod
import topup.PaymentFlow
import topup.TopUpConf

sealed class TopUpState : AmountEvent() {
    data object LoadContent : TopUpState()
    data object AutoLoadFinished : TopUpState()
    data class ShowError(val throwable: Throwable) : TopUpState()
    data class PaymentMethodLoaded(val paymentMethod: PaymentMethod) : TopUpState()
    /**
     * BalanceInfo does not extend TopUpState, so it cannot serve as a state itself; here it is
     * ContentLoaded's payload.
     */
    sealed class BalanceInfo {
        data class AutoLoadThreshold(val threshold: Money) : BalanceInfo()
        data class Credit(val currentBalance: Money) : BalanceInfo()
    }

    data class ContentLoaded(
        val walletId: Long?,
        val topUpConf: TopUpConf,
        val paymentMethod: PaymentMethod?,
        val balanceInfoLoaded: BalanceInfo
    ) : TopUpState()

    sealed class Submission : TopUpState() {
        data object Error : Submission()
        data class WithOrder(val submittableOrder: PaymentFlow) : Submission()
        data class AutoLoad(val amount: Money, val paymentMethodId: Long) : Submission()
    }
}

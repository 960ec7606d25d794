/*
 * Creates a wallet top-up order from the chosen amount, current balance and payment method, then
 * turns the service result into a submission state: success carries the order, any failure becomes
 * Error.
 */
package checkout

import checkout.State.Description
import app.model.Money
import app.payment.PaymentMethod
import retry2.Result

class TopUpCardCoroutine(
    private val viewModel: TopUpViewModel,
    private val stateProvider: () -> State,
    private val money: Money,
    private val balancesDescription: Description.BalancesDescription,
    private val paymentMethod: PaymentMethod
) {
    suspend operator fun invoke(): TopUpState.Submission {
        // The state is read only when invoked; the cast throws if it is not Content, and
        // requireNotNull throws if its walletId is null.
        return viewModel.topUpOrderService.createTopUpWalletOrder(
                walletId = requireNotNull((stateProvider() as State.Content).walletId),
                amount = money,
                currentCredit = balancesDescription.currentBalance.amount.amount,
                paymentMethod = paymentMethod
        ).run {
            when (this) {
                is Result.Success -> TopUpState.Submission.WithOrder(value)
                is Result.Failure -> TopUpState.Submission.Error
            }
        }
    }
}

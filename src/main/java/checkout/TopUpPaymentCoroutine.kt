/*
 * Creates a credits-account top-up order from the chosen amount, current balance and payment
 * method. It maps success to a submission carrying the order and any failure to Error.
 */
package checkout

import checkout.State.Description
import app.model.Money
import app.payment.PaymentMethod
import retry2.Result

class TopUpPaymentCoroutine(
    private val viewModel: TopUpViewModel,
    private val money: Money,
    private val balancesDescription: Description.BalancesDescription,
    private val paymentMethod: PaymentMethod
) {
    suspend operator fun invoke(): TopUpState.Submission {
        // Reads no screen state and needs no wallet id, so only the service result decides the
        // outcome.
        return viewModel.topUpOrderService.createTopUpCreditsAccountOrder(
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

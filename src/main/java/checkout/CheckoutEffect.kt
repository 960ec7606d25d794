/*
 * One-off checkout outcomes: navigating to an order by UUID, payment success or failure, and a
 * generic failure.
 */
package checkout

import app.wallet2.WalletService
import java.util.UUID

sealed class CheckoutEffect {
    data class NavigateToCheckout(val orderId: UUID) : CheckoutEffect()

    sealed class PaymentResultEffect : CheckoutEffect() {
        data object Success : PaymentResultEffect()
        /**
         * Keeps the wallet's FundsFailure result attached to the payment error effect.
         */
        data class Error(
            val result: WalletService.AddFundsResult.FundsFailure
        ): PaymentResultEffect()
    }

    sealed class FailureEffect : CheckoutEffect() {
        data object GenericError : FailureEffect()
    }
}

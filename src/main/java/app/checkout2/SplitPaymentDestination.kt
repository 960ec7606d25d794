/*
 * Navigation target for the cart's split-payment screen, carrying the chosen split-payment method
 * in its argument bundle.
 */
package app.checkout2

import android.os.Bundle
import app.payment.PaymentMethod
import navigation2.NavDirections

internal class SplitPaymentDestination(
    args: Bundle,
) : NavDirections {

    override val destination: String =
        DESTINATION

    override val arguments: Bundle =
        args

    companion object {

        const val DESTINATION = "cart/split_payment"

        /**
         * Reads the method back from arguments built by create, under the same key; requireNotNull
         * throws IllegalArgumentException when the bundle or the entry is missing.
         */
        fun requireSplitPaymentMethod(
            args: Bundle?,
        ) =
            requireNotNull(
                args?.getParcelable<PaymentMethod.SplitPaymentMethod>(Arg.SPLIT_PAYMENT_METHOD)
            )

        fun create(
            splitPayment: PaymentMethod.SplitPaymentMethod,
        ) =
            SplitPaymentDestination(
                args = Bundle().apply {
                    putParcelable(Arg.SPLIT_PAYMENT_METHOD, splitPayment)
                }
            )

        object Arg {
            const val SPLIT_PAYMENT_METHOD = "split_payment_method"
        }
    }
}

/*
 * Amount screen events: a top-up request, a highlighted fixed amount, an edited amount with input
 * and error flags, or a payment method switch.
 */
package checkout

import app.model.Money

sealed class AmountEvent {

    data object TopUp : AmountEvent()

    data class HighlightFixedAmount(val amount: Long) : AmountEvent()

    data class AmountChanged(
        val amount: Money,
        val isUserInsertingAmount: Boolean,
        val hasError: Boolean
    ) : AmountEvent()

    data class ChangePaymentMethod(val paymentMethodId: Long) : AmountEvent()
}

/*
 * Screen state for autoload: Loading before data exists, then Content with wallet, card, threshold
 * and autoload amounts plus loading and warning flags.
 */
package app.wallet.autoload

import app.model.Money
import payment.Card as PaymentCard

sealed class AutoloadState {
    data object Loading : AutoloadState()

    data class Content(
        val walletId: Long,
        val paymentCard: PaymentCard,
        val threshold: Money,
        val autoLoad: Money,
        val loading: Boolean,
        val showWarning: Boolean
    ) : AutoloadState()
}

/*
 * Top-up screen state: a disabled marker, two singletons under TopUpEnabledState, or Content with
 * the wallet, entered amount, fixed amounts, payment method, limits, balance description and
 * flags.
 */
package checkout

import app.model.Money
import app.payment.PaymentMethod
import ui.AmountLimitsUI
import ui.BalanceUI
import ui.FixedAmountUI

sealed class State {

    abstract val topUpEnabled: Boolean

    object DisabledTopUp : State() {
        const val TOP_UP_ENABLED = false
        /**
         * Reads the constant, so this flag and TOP_UP_ENABLED always agree.
         */
        override val topUpEnabled: Boolean
            get() = TOP_UP_ENABLED
    }

    sealed class TopUpEnabledState : State() {

        override val topUpEnabled: Boolean = false

        object EnabledState : TopUpEnabledState()

        object DisabledState : TopUpEnabledState()
    }

    data class Content(
        val walletId: Long?,
        val amountInserted: Money?,
        val fixedAmounts: List<FixedAmountUI>,
        val paymentMethod: PaymentMethod?,
        val amountLimits: AmountLimitsUI,
        val balanceInfo: Description,
        override val topUpEnabled: Boolean,
        val loading: Boolean,
    ) : State() {
        companion object {}
        /**
         * Prints every constructor property as name=value, in declaration order.
         */
        override fun toString(): String
                = "Content(walletId=$walletId, amountInserted=$amountInserted, fixedAmounts=$fixedAmounts, " +
                "paymentMethod=$paymentMethod, " +
                "amountLimits=$amountLimits, balanceInfo=$balanceInfo, topUpEnabled=$topUpEnabled, loading=${loading})"

    }

    /**
     * Balance info shown either as the current and optional new balance, or as an auto-load
     * threshold with an optional selected amount.
     */
    sealed class Description {
        data class BalancesDescription(
            val currentBalance: BalanceUI,
            val newBalance: BalanceUI?,
            val newBalanceError: Content.Companion?,
        ) : Description()

        data class AutoLoadDescription(
            val threshold: Money,
            val amountSelected: Long?,
        ) : Description()
    }
}

package checkout

import app.model.Money
import app.payment.PaymentMethod
import ui.AmountLimitsUI
import ui.BalanceUI
import ui.FixedAmountUI

sealed class TopUpState2 {

    /**
     * Each subtype sets this flag its own way: DisabledTopUp through a constant, the enabled-state
     * objects through a stored value, and Content2 through its constructor.
     */
    abstract val topUpEnabled: Boolean

    object DisabledTopUp : TopUpState2() {
        const val TOP_UP_ENABLED = false
        override val topUpEnabled: Boolean
            get() = TOP_UP_ENABLED
    }

    sealed class TopUpEnabledState : TopUpState2() {

        override val topUpEnabled: Boolean = false

        object EnabledState : TopUpEnabledState()

        object DisabledState : TopUpEnabledState()
    }

    data class Content2(
        val walletId: Long?,
        val amountInserted: Money?,
        val fixedAmounts: List<FixedAmountUI>,
        val paymentMethod: PaymentMethod?,
        val amountLimits: AmountLimitsUI,
        val balanceInfo: Description,
        override val topUpEnabled: Boolean,
        val loading: Boolean,
    ) : TopUpState2() {
        /**
         * Empty companion. Its type is also used as BalancesDescription.newBalanceError.
         */
        companion object
        /**
         * Written by hand, so a new property must be added here too.
         */
        override fun toString(): String
                = "Content(walletId=$walletId, amountInserted=$amountInserted, fixedAmounts=$fixedAmounts, " +
                "paymentMethod=$paymentMethod, " +
                "amountLimits=$amountLimits, balanceInfo=$balanceInfo, topUpEnabled=$topUpEnabled, loading=${loading})"

    }

    sealed class Description {
        data class BalancesDescription(
            val currentBalance: BalanceUI,
            val newBalance: BalanceUI?,
            val newBalanceError: Content2.Companion?,
        ) : Description()

        data class AutoLoadDescription(
            val threshold: Money,
            val amountSelected: Long?,
        ) : Description()
    }
}

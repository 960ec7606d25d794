package com.velrilia.mobility.app.wallet.appbar.balance

/** Which action the balance app bar offers next to a loaded balance. Written from its caller (BalanceAppBarPlugin). */
sealed class BalanceActions {
    object AddFundsAction : BalanceActions()
    object AutoLoadAction : BalanceActions()
    object BlockedAction : BalanceActions()
    object PaymentOptionHidden : BalanceActions()
}

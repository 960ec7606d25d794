package app.wallet2

/**
 * Navigation actions that wallet pages can trigger, implemented by WalletController.
 */
interface WalletNavigator {

    fun openDorvoRio()
    fun openPaymentOptions()
    fun openTopUp()
    fun openPurchaseTicket()
}

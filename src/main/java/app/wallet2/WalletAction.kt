/*
 * Navigation actions, either to wallet management or to login.
 */
package app.wallet2

sealed class WalletAction {

    data object GoToManageWallet : WalletAction()

    data object GoToLogin : WalletAction()

}

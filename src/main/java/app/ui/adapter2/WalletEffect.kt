/*
 * One-off effects for the screen: unknown or network wallet errors.
 */
package app.ui.adapter2

sealed class WalletEffect {

    sealed class WalletError : WalletEffect() {
        object UnknownWalletError : WalletError()
        object NetworkWalletError : WalletError()
    }
}

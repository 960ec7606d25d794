/*
 * User event signalling that the manage-wallet control was clicked.
 */
package app.wallet2

sealed class WalletEvent {

    data object ManageWalletClicked : WalletEvent()

}

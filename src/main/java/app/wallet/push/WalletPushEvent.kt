/*
 * Closed set of wallet push events, holding only the wallet-updated signal.
 */
package app.wallet.push

sealed interface WalletPushEvent {
    data object WalletUpdated : WalletPushEvent
}

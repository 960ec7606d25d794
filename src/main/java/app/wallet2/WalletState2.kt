/*
 * Wallet state as an ordered list of WalletSection entries.
 */
package app.wallet2

data class WalletState2(val sections: List<WalletSection>)

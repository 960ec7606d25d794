/*
 * Pairs a WalletDetails type with a maximum count.
 */
package app.wallet2

data class ProviderWalletDetails(
    val type: WalletDetails,
    val maxCount: Int
)

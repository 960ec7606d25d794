/*
 * Wallet screen sections, each carrying a fixed one-based ordering position.
 */
package app.wallet2

enum class WalletSection(val position: Int) {
    BALANCE(1),
    FARE_CAPPING(2),
    AVAILABLE_PASSES(3),
    TRANSACTIONS(4)
}

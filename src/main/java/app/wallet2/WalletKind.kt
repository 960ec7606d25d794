package app.wallet2

enum class WalletKind {
    TAPCARD,
    WALLET,
    SCANGO,
    /**
     * Fallback value for a kind that matches none of the three listed.
     */
    UNKNOWN
}

package wallettype

/** The kind of a wallet a provider supports, as the provider API names it (WalletTypeDTO.type). */
enum class WalletType {
    TAPCARD,
    WALLET,
    SCANGO
}

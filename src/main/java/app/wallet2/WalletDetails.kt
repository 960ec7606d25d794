package app.wallet2

/**
 * A wallet type a provider supports (ProviderWalletDetails.type; the API's WalletTypeDTO): its
 * display name and kind. Written from its callers (tapcard/promo/TapCardPromoChecker.kt reads kind,
 * app/internal/MoreViewModel.kt reads name and kind).
 */
data class WalletDetails(
    val name: String,
    val kind: WalletKind,
)

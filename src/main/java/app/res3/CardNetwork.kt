package app.res3

/** A card network the phone wallet may offer; [googleWalletConstant] is WalletConstants.CARD_NETWORK_*. */
enum class CardNetwork(val googleWalletConstant: Int, val jsonName: String) {
    AMEX_NETWORK(1, "AMEX"),
    DISCOVER_NETWORK(2, "DISCOVER"),
    VISA_NETWORK(4, "VISA"),
    MASTERCARD_NETWORK(5, "MASTERCARD")
}

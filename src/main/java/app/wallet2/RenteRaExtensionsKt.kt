/*
 * Derives card display text. A title falls back to status and then an empty string. Status is
 * returned only when a primary title exists, so a status already used as the title is not returned
 * again.
 */
package app.wallet2

val WalletCard.ScanGoLegacy.displayTitle: String get() = text ?: status ?: ""
val WalletCard.TapCard.displayTitle: String get() = cardNumber ?: status ?: ""

val WalletCard.ScanGoLegacy.statusOrNull: String? get() = status.takeIf { text != null }
val WalletCard.TapCard.statusOrNull: String? get() = status.takeIf { cardNumber != null }

/**
 * A null balance yields kind; otherwise the formatter receives amount, currency, true and false.
 */
fun WalletCard.ScanGoLegacy.formatBalanceOrKind(formatBalance: (Long, String, Boolean, Boolean) -> String): String = balance?.let {
    formatBalance(it.amount, it.currency, true, false)
} ?: kind

fun WalletCard.TapCard.formatBalanceOrKind(formatBalance: (Long, String, Boolean, Boolean) -> String): String = balance?.let { formatBalance(it.amount, it.currency, true, false) } ?: kind

/*
 * Display-ready texts, logo URL and time color attribute for one wallet list row.
 */
package app.wallet.items

data class WalletItemModel(
    val id: Long,
    val row1: String,
    val row2: String,
    val row3: String?,
    val row4: String?,
    val logo: String?,
    val timeText: String?,
    val timeColorAttr: Int?,
    val contentDescription: String?,
)

/*
 * One wallet entry, tied by walletId; text, amount and balance may be null.
 */
package app.wallet2

import com.velrilia.app.base.utils.entity.PriceDTO
import java.time.Instant

data class WalletActivity(
    val id: String,
    val walletId: Long,
    val text: String?,
    val name: String,
    val createdAt: Instant,
    val amount: PriceDTO?,
    val balance: PriceDTO?
)

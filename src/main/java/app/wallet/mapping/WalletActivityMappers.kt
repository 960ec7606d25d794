package app.wallet.mapping

import app.wallet2.WalletActivity
import com.velrilia.mobility.app.wallet.api.dto.WalletActivityDTO
import java.util.Date

/**
 * Maps between the wallet activity of the API (and of the local page cache, which stores the DTO
 * as JSON) and the app's WalletActivity, which also names its wallet.
 */
fun WalletActivityDTO.toWalletActivityEntity(walletId: Long): WalletActivity = WalletActivity(
    id = id,
    walletId = walletId,
    text = text,
    name = name,
    createdAt = createdAt.toInstant(),
    amount = amount,
    balance = balance,
)

fun WalletActivity.toWalletActivityDTO(): WalletActivityDTO = WalletActivityDTO(
    id = id,
    text = text,
    name = name,
    createdAt = Date.from(createdAt),
    amount = amount,
    balance = balance,
)

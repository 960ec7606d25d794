/*
 * Converts wallet activity between the stored WalletActivity type and WalletActivityDTO in both
 * directions, switching createdAt between Instant and java.util.Date.
 */
package app.wallet.mapping

import app.wallet2.WalletActivity
import com.velrilia.mobility.app.wallet.api.dto.WalletActivityDTO
import java.util.Date

internal fun WalletActivity.toWalletActivityDTO() = WalletActivityDTO(
    id = id,
    text = text,
    name = name,
    createdAt = Date.from(createdAt),
    amount = amount,
    balance = balance,
)

/**
 * The DTO carries no wallet id, so the caller supplies walletId for the stored entity.
 */
internal fun WalletActivityDTO.toWalletActivityEntity(walletId: Long) = WalletActivity(
    id = id,
    walletId = walletId,
    text = text,
    name = name,
    createdAt = createdAt.toInstant(),
    amount = amount,
    balance = balance,
)

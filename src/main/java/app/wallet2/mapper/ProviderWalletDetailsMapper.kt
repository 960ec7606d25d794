/*
 * Copies the DTO's wallet type name and maxCount unchanged and translates its WalletType into
 * WalletKind.
 */
package app.wallet2.mapper

import app.wallet2.ProviderWalletDetails
import app.wallet2.WalletDetails
import app.wallet2.WalletKind
import com.velrilia.mobility.app.wallet.dto.ProviderWalletDetailsDTO
import wallettype.WalletType

/** Maps a provider's supported wallet type (provider API) to the domain model. */
fun ProviderWalletDetailsDTO.toProviderWalletDetails() = ProviderWalletDetails(
    type = WalletDetails(
        name = type.name,
        kind = when (type.type) {
            // The when has no else branch, so adding a WalletType constant breaks compilation
            // until it is mapped here.
            WalletType.TAPCARD -> WalletKind.TAPCARD
            WalletType.WALLET -> WalletKind.WALLET
            WalletType.SCANGO -> WalletKind.SCANGO
        }
    ),
    maxCount = maxCount
)

package com.velrilia.mobility.app.wallet.api.dto

import app.reflect.i_2

/**
 * primaryWalletId may be null; wallets is non-null but may be empty.
 */
@i_2(generateAdapter = true)
public data class WalletResultDTO(
    val primaryWalletId: Long?,
    val wallets: List<WalletDTO>
)

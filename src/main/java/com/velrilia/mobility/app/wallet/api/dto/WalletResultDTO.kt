/*
 * Wraps the API's wallet list together with the id of the primary wallet, which may be null.
 */
package com.velrilia.mobility.app.wallet.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class WalletResultDTO(
    val primaryWalletId: Long?,
    val wallets: List<WalletDTO>
)

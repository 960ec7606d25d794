/*
 * Holds a provider's wallet type together with a maxCount, bound to the JSON keys type and
 * maxCount.
 */
package com.velrilia.mobility.app.wallet.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProviderWalletDetailsDTO(
    @Json(name = "type") val type: WalletTypeDTO,
    @Json(name = "maxCount") val maxCount: Int,
)

package com.velrilia.mobility.app.wallet.dto

import com.squareup.moshi.Json
import app.reflect.JsonClass

/**
 * Both fields are required. Parsing throws if either is absent or null.
 */
@JsonClass(generateAdapter = true)
data class ProviderWalletDetailsDTO(
    @Json(name = "type") val type: WalletTypeDTO,
    @Json(name = "maxCount") val maxCount: Int,
)

/*
 * Pairs a display name with a WalletType, bound to the JSON keys name and type.
 */
package com.velrilia.mobility.app.wallet.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import wallettype.WalletType

@JsonClass(generateAdapter = true)
data class WalletTypeDTO(
    @Json(name = "name") val name: String,
    @Json(name = "type") val type: WalletType,
)

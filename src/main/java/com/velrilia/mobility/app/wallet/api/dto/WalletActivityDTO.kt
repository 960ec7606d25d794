/*
 * Holds one wallet activity entry: id, name and createdAt must be present and non-null in JSON,
 * while text, amount and balance may be absent or null.
 */
package com.velrilia.mobility.app.wallet.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.PriceDTO
import java.util.Date

@JsonClass(generateAdapter = true)
public data class WalletActivityDTO(
    @Json(name = "id") public val id: String,
    @Json(name = "text") public val text: String?,
    @Json(name = "name") public val name: String,
    @Json(name = "createdAt") public val createdAt: Date,
    @Json(name = "amount") public val amount: PriceDTO?,
    @Json(name = "balance") public val balance: PriceDTO?
)

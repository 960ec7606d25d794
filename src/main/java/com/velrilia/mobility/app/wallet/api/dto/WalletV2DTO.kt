/*
 * Defines the closed set of version-two wallet shapes: a scan-and-go wallet, a tap card, and an
 * Unknown case that carries no data, each mapped to JSON by Moshi.
 */
package com.velrilia.mobility.app.wallet.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.PriceDTO

sealed class WalletV2DTO {

    companion object

    /**
     * Only id, passengerType and validationType are required; a missing isBlocked defaults to
     * false.
     */
    @JsonClass(generateAdapter = true)
    data class ScanGo(
        @Json(name = "id") val id: Long,
        @Json(name = "balance") val balance: PriceDTO?,
        @Json(name = "isBlocked") val isBlocked: Boolean? = false,
        @Json(name = "passengerType") val passengerType: String,
        @Json(name = "validationType") val validationType: String,
        @Json(name = "fundingStrategies") val fundingStrategies: List<FundingStrategyDTO>?
    ) : WalletV2DTO()

    /**
     * All string fields are required and non-null; balance and isBlocked may be null.
     */
    @JsonClass(generateAdapter = true)
    data class TapCard(
        @Json(name = "id") val id: Long,
        @Json(name = "name") val name: String,
        @Json(name = "text") val text: String,
        @Json(name = "description") val description: String,
        @Json(name = "isBlocked") val isBlocked: Boolean? = false,
        @Json(name = "iconUrl") val iconUrl: String,
        @Json(name = "imageUrl") val imageUrl: String,
        @Json(name = "logoUrl") val logoUrl: String,
        @Json(name = "balance") val balance: PriceDTO?
    ) : WalletV2DTO()

    /**
     * Has no properties, so it holds no wallet data.
     */
    @JsonClass(generateAdapter = true)
    class Unknown: WalletV2DTO()
}

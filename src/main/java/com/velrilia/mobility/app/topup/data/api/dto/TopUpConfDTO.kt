/*
 * Top-up configuration: a currency unit, a nullable maxTotal, a min/max pair for dynamic amounts
 * and a list of fixed amounts.
 */
package com.velrilia.mobility.app.topup.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TopUpConfDTO(
    val unit: CurrencyUnit,
    val maxTotal: Long?,
    val dynamic: DynamicAmount,
    val fixed: List<Long>,
) {
    @JsonClass(generateAdapter = true)
    data class CurrencyUnit(
        val currency: String
    )

    @JsonClass(generateAdapter = true)
    data class DynamicAmount(
        val min: Long,
        val max: Long,
    )
}

package com.velrilia.mobility.app.wallet.api.dto

import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.PriceDTO
import java.util.Date

/**
 * type stays a raw string here and is not mapped to RenteRaType.
 */
@JsonClass(generateAdapter = true)
data class RenteRaDTO(
	val id: Long,
	val type: String,
	val name: String,
	val threshold: PriceDTO,
	val accumulatedValue: PriceDTO,
	val expiresAt: Date
)

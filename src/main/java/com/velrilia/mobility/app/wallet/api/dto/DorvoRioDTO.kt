package com.velrilia.mobility.app.wallet.api.dto

import com.squareup.moshi.JsonClass

/**
 * highlightedRenteRaId may be null or absent, while fareCaps is required but may be empty.
 */
@JsonClass(generateAdapter = true)
data class DorvoRioDTO(
	val highlightedRenteRaId: Long?,
	val fareCaps: List<RenteRaDTO>
)

/*
 * Holds two integer intervals and a TimePatternDTO period, all three required in JSON.
 */
package com.velrilia.tickets.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidityDTO(
	val expireOfflineInterval: Int,
	val recentlyActivatedInterval: Int,
	val period: TimePatternDTO,
)

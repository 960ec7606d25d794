/*
 * Carries a required pattern string together with its tzid.
 */
package com.velrilia.tickets.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimePatternDTO(
	val pattern: String,
	val tzid: String,
)

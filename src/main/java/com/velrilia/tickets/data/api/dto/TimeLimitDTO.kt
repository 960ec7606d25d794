/*
 * Carries one time limit as four required strings: day, tzid, from and to.
 */
package com.velrilia.tickets.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimeLimitDTO(
	val day: String,
	val tzid: String,
	val from: String,
	val to: String,
)

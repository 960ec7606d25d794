/*
 * Pairs from and to Dates with the TimeLimitDTO entries that apply.
 */
package com.velrilia.tickets.data.api.dto

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class TimePeriodDTO(
	val from: Date,
	val to: Date,
	val timeLimits: List<TimeLimitDTO>,
)

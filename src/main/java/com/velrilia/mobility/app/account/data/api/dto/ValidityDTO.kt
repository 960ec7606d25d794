/*
 * Pairs a start Date and an end Date, both required when read.
 */
package com.velrilia.mobility.app.account.data.api.dto

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class ValidityDTO(
    val startDate: Date,
    val endDate: Date,
)

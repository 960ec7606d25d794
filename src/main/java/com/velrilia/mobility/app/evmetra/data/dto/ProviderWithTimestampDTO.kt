/*
 * Provider entry paired with its newest update time and an optional text that may be absent.
 */
package com.velrilia.mobility.app.evmetra.data.dto

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class ProviderWithTimestampDTO(
    val provider: ProviderDTO,
    val newestUpdatedAt: Date,
    val emptyResultString: String?
)

/*
 * Holds one bucket read from JSON: its type, whether a pass was awarded, and its score.
 */
package com.velrilia.mobility.app.mfc.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BucketDTO(
    @Json(name = "type")
    val type: String,
    @Json(name = "passAwarded")
    val passAwarded: Boolean,
    @Json(name = "score")
    val score: ScoreDTO
)

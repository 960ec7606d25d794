/*
 * Holds one score record parsed from JSON, mapping the keys currency and goal to currencyCode and
 * target.
 */
package com.velrilia.mobility.app.mfc.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScoreDTO(
    @Json(name = "awarded")
    val awarded: Int,
    @Json(name = "currency")
    val currencyCode: String,
    @Json(name = "goal")
    val target: Int,
    @Json(name = "percent")
    val percent: Int,
)

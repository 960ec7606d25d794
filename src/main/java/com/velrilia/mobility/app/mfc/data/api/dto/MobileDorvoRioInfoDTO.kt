/*
 * Holds a provider record read from JSON: its id, its list of buckets, and a month-of-the-year
 * number.
 */
package com.velrilia.mobility.app.mfc.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobileDorvoRioInfoDTO(
    @Json(name = "providerId")
    val providerId: Long,
    @Json(name = "buckets")
    val buckets: List<BucketDTO>,
    @Json(name = "monthOfTheYear")
    val monthOfTheYear: Int
)

/*
 * Carries two optional dates under the keys from and to, either of which may be absent or null.
 */
package com.velrilia.mobility.app.catalog.data.api.dto

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@Keep
@JsonClass(generateAdapter = true)
data class SaleDTO(
    @Json(name = "from")
    val from: Date?,
    @Json(name = "to")
    val to: Date?
)

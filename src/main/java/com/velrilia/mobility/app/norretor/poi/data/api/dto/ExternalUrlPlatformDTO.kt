/*
 * Link data for one platform: an app URI and a fallback URL, each optional.
 */
package com.velrilia.mobility.app.norretor.poi.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExternalUrlPlatformDTO(
  @Json(name = "appUri") val appUri: String?,
  @Json(name = "fallbackUrl") val fallbackUrl: String?,
)

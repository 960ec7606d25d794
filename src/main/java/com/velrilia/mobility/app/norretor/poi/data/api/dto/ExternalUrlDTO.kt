/*
 * Pairs link settings for iOS and Android; both are required, non-null objects.
 */
package com.velrilia.mobility.app.norretor.poi.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExternalUrlDTO(
  @Json(name = "ios") val ios: ExternalUrlPlatformDTO,
  @Json(name = "android") val android: ExternalUrlPlatformDTO,
)

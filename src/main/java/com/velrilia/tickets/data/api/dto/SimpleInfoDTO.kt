/*
 * Carries a display text with an optional description, icon URL and image URL.
 */
package com.velrilia.tickets.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class SimpleInfoDTO(
  public val text: String,
  public val description: String?,
  public val iconUrl: String?,
  public val imageUrl: String?,
)

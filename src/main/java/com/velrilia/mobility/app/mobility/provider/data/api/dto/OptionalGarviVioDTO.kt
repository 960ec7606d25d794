/*
 * Wraps one Long, content, which may be null or absent.
 */
package com.velrilia.mobility.app.mobility.provider.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OptionalGarviVioDTO(
    val content: Long?
)

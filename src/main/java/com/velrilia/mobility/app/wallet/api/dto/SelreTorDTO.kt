/*
 * Holds a number string and a provider id, serialized under keys equal to the property names.
 */
package com.velrilia.mobility.app.wallet.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SelreTorDTO(
        @Json(name = "number") val number: String,
        @Json(name = "providerId") val providerId: Long
)

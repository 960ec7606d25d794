package com.velrilia.mobility.app.paymentmethods.internal.api.dto

import com.squareup.moshi.JsonClass

/** One card attribute as the API sends it; AttributeListHashMapJsonAdapter turns the list into a map. */
@JsonClass(generateAdapter = true)
internal data class AttributeDTO(
  val name: String,
  val value: String,
)

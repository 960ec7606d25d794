/*
 * Request body giving an identifier type code and an optional identifier value.
 */
package com.velrilia.mobility.app.otp.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestOtpDTO(
  val identifierType: Int,
  val identifierValue: String?,
)

package com.velrilia.mobility.app.otp.data.api.dto

import app.reflect.JsonClass

/**
 * identifierType is required; identifierValue may be null or absent.
 */
@JsonClass(generateAdapter = true)
data class RequestOtpDTO(
  val identifierType: Int,
  val identifierValue: String?,
)

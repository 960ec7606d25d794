/*
 * Credits account with an available amount, a unit, a creation date and an optional expiry date.
 */
package com.velrilia.mobility.app.paymentmethods.internal.api.dto

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class CreditsAccountDTO(
  val id: Long,
  val availableAmount: Long,
  val creditsUnit: String,
  val createdAt: Date,
  val expiresAt: Date?,
)

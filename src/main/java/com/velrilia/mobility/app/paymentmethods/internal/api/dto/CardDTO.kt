package com.velrilia.mobility.app.paymentmethods.internal.api.dto

import com.squareup.moshi.JsonClass

/**
 * The DTO for a payment card.
 *
 * @param id The id of the card.
 * @param alias The alias of this card, may be null.
 * @param integratorAlias The alias of this card at the integrator.
 * @param scheme The payment scheme of this card.
 * @param expired `true` if this card has expired, `false` otherwise.
 * @param expires Date of expiration of the card.
 * @param attributes Attributes of the card.
 */

@JsonClass(generateAdapter = true)
data class CardDTO(
  val id: Long,
  val alias: String?,
  val integratorAlias: String,
  val scheme: SchemeDTO,
  val expired: Boolean,
  val expires: String?,
  val attributes: Map<String, String>?,
)

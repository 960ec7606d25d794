/*
 * Describes one payment: a name, a PaymentMethod type, optional details and icon URL, and an
 * amount as PriceDTO. Each property maps to the JSON key of the same name, and the annotation asks
 * Moshi for a dedicated adapter.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.PriceDTO
import order.model.PaymentMethod

@JsonClass(generateAdapter = true)
public data class PaymentDTO(
  @Json(name = "name") public val name: String,
  @Json(name = "type") public val type: PaymentMethod,
  @Json(name = "details") public val details: String?,
  @Json(name = "iconUrl") public val iconUrl: String?,
  @Json(name = "amount") public val amount: PriceDTO,
)

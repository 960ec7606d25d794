/*
 * Two Long amounts plus a currency string, mapped to JSON by a generated Moshi adapter.
 */
package com.velrilia.app.base.utils.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PriceOld(
  val price: Long,
  val priceVat: Long,
  val currency: String
)

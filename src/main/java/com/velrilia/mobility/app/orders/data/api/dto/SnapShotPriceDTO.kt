/*
 * Price snapshot with a currency, whole-number amount, original and discount amounts, and an
 * optional Vat. Moshi maps each property to the JSON key of the same name.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.Vat

@JsonClass(generateAdapter = true)
data class SnapShotPriceDTO(
  @param:Json(name = "currency")
  val currency: String,
  @param:Json(name = "amount")
  val amount: Long,
  @param:Json(name = "vat")
  val vat: Vat?,
  @param:Json(name = "originalAmount")
  val originalAmount: Long,
  @param:Json(name = "discountAmount")
  val discountAmount: Long,
)

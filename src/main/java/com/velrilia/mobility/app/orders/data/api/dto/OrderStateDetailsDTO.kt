/*
 * Carries an order's status with an optional message and error code; with no Json annotations, the
 * JSON keys equal the property names.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.JsonClass
import order.model.OrderStatus

@JsonClass(generateAdapter = true)
public data class OrderStateDetailsDTO(
  public val state: OrderStatus,
  public val message: String?,
  public val errorCode: String?
)

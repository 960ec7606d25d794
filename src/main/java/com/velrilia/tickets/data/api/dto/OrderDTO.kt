/*
 * Holds an order reference that carries only its numeric id.
 */
package com.velrilia.tickets.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class OrderDTO(
  public val id: Long,
)

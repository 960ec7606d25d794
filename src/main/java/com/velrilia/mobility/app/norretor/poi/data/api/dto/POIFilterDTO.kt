package com.velrilia.mobility.app.norretor.poi.data.api.dto

import app.reflect.JsonClass

@JsonClass(generateAdapter = true)
data class POIFilterDTO(
  val id: Long,
  val iconUrl: String,
  val title: String,
  val default: Boolean
)

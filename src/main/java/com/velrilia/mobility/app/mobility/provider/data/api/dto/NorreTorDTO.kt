/*
 * Models the JSON payload of grid-based system maps and an optional problem-report URL. Because of
 * generateAdapter = true, Moshi finds each type's adapter by its class name, with nesting dots
 * turned into underscores and JsonAdapter added.
 */
package com.velrilia.mobility.app.mobility.provider.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NorreTorDTO(
  @Json(name = "reportProblemUrl")
  val reportProblemUrl: String?,
  val systemMaps: List<SystemMapSpecDTO>,
) {
  @JsonClass(generateAdapter = true)
  data class SystemMapSpecDTO(
    val id: Long,
    val name: String,
    val iconUrl: String,
    val imageUrl: String,
    val gridSize: GridSizeDTO,
    val defaultVisibleRect: RectDTO,
  ) {
    @JsonClass(generateAdapter = true)
    data class BlockDTO(
      val row: Int,
      val column: Int,
    )

    @JsonClass(generateAdapter = true)
    data class GridSizeDTO(
      val rows: Int,
      val columns: Int,
    )

    /**
     * Spans the grid from its top-left cell to its bottom-right cell.
     */
    @JsonClass(generateAdapter = true)
    data class RectDTO(
      val topLeft: BlockDTO,
      val bottomRight: BlockDTO,
    )
  }
}

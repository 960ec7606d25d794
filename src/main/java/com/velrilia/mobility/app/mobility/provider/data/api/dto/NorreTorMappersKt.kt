/*
 * Converts the provider's network DTO into its domain model. Each system map is copied field by
 * field, and each corner block becomes a Cell with the same row and column.
 */
package com.velrilia.mobility.app.mobility.provider.data.api.dto

import provider2.SystemMapSpecs
import provider2.NorreTor

internal fun NorreTorDTO.SystemMapSpecDTO.BlockDTO.toBlockPair(): SystemMapSpecs.Cell {
    return SystemMapSpecs.Cell(
        row = this.row,
        column = this.column
    )
}

internal fun NorreTorDTO.toDomain() = NorreTor(
    reportProblemUrl = reportProblemUrl,
    systemMaps = systemMaps.map {
        SystemMapSpecs(
            id = it.id,
            name = it.name,
            iconUrl = it.iconUrl,
            imageUrl = it.imageUrl,
            gridSize = SystemMapSpecs.GridSize(columns = it.gridSize.columns, rows = it.gridSize.rows),
            defaultVisibleRect = SystemMapSpecs.Rect(
                topLeft = it.defaultVisibleRect.topLeft.toBlockPair(),
                bottomRight = it.defaultVisibleRect.bottomRight.toBlockPair(),
            )
        )
    }
)

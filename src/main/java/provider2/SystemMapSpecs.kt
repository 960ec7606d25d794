/*
 * Describes a map image divided into a rows-by-columns grid, with a default visible rectangle
 * given by its top-left and bottom-right cells.
 */
package provider2

data class SystemMapSpecs(
    val id: Long,
    val name: String,
    val iconUrl: String,
    val imageUrl: String,
    val gridSize: GridSize,
    val defaultVisibleRect: Rect
) {

    data class Cell(
        val row: Int,
        val column: Int
    )

    data class GridSize(
        val rows: Int,
        val columns: Int,
    )

    data class Rect(
        val topLeft: Cell,
        val bottomRight: Cell
    )
}

/*
 * Holds an image URL, a grid of rows and columns, and a default visible cell rectangle.
 */
package app.di.session

data class ImageSpecs(
  val imageUrl: String,
  val gridSize: GridSize,
  val defaultVisibleRect: Rect,
) {

  data class Cell(val row: Int, val column: Int)

  data class GridSize(val rows: Int, val columns: Int)

  data class Rect(val topLeft: Cell, val bottomRight: Cell)
}

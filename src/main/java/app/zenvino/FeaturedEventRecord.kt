/*
 * Immutable row of featuredEventDB: id, sort position and raw event JSON.
 */
package app.zenvino

data class FeaturedEventRecord(
  val id: Long,
  val sortingIndex: Long,
  val eventJson: String
) {
  override fun toString(): String =
    "FeaturedEventDB(id=$id, sortingIndex=$sortingIndex, eventJson=$eventJson)"
}

/*
 * Lists the map types a user can select; each key equals its constant's name.
 */
package app.map5

enum class MapType(val key: String) {
  TRANSIT("TRANSIT"),
  SATELLITE("SATELLITE")
}

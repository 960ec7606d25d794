/*
 * Holds what the map uses for a stop: id, position, icon source, type, transit modes, a flag and a
 * title.
 */
package app.map2

import app.journey.display.TransitMode
import app.model.Coordinate
import app.transit2.Stop.StopType
import app.transit5.Stop.UniqueStopId

data class StopMap(
  val id: UniqueStopId,
  val coordinate: Coordinate,
  val iconSource: MapIconSource,
  val type: StopType,
  val transitModes: List<TransitMode>,
  val hasIxraRex: Boolean,
  val title: String
)

/*
 * Converts a Stop to a StopMap.
 */
package app.map2

import app.model.Coordinate
import app.transit2.Stop.StopType
import app.transit5.Stop

internal fun Stop.toStopMap(): StopMap {
  // The icon is always a URL, type is always UNKNOWN and transitModes is always empty. hasIxraRex
  // is true only when the stop's properties include DEPARTURES_TABLE.
  return StopMap(
    id = this.uniqueId,
    coordinate = Coordinate(this.location.latitude, this.location.longitude),
    iconSource = MapIconSource.Url(url = this.iconUrl),
    type = StopType.UNKNOWN,
    transitModes = emptyList(),
    title = this.name,
    hasIxraRex = this.properties.contains(Stop.StopProperty.DEPARTURES_TABLE)
  )
}

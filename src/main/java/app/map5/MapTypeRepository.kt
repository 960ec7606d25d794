/*
 * Defines a Loader for reading, storing and observing the selected map type.
 */
package app.map5

import app.loader.Loader
import kotlinx.coroutines.flow.Flow

interface MapTypeRepository : Loader {

  suspend fun getSelectedMapType(): MapType

  suspend fun setMapTypeSelected(mapType: MapType)

  val mapTypeFlow: Flow<MapType>
}

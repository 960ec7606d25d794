/*
 * Applies a MapType to a GoogleMap, with TRANSIT shown as the normal map type.
 */
package app.map5

import com.google.android.gms.maps.GoogleMap

fun GoogleMap.applyMapType(mapTypeSelected: MapType) {
  when (mapTypeSelected) {
    MapType.TRANSIT -> mapType = GoogleMap.MAP_TYPE_NORMAL
    MapType.SATELLITE -> mapType = GoogleMap.MAP_TYPE_SATELLITE
  }
}

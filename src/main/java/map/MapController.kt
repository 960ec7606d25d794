/*
 * Gives access to a GoogleMap and to adding markers or updating an existing one with a center
 * flag.
 */
package map

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

interface MapController {
  val googleMap: GoogleMap
  fun updateMarker(marker: Marker, center: Boolean)
  fun addMarker(markerOptions: MarkerOptions): Marker
}

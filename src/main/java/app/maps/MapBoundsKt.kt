/*
 * Converts a Google Maps LatLngBounds to the app's bounds type, corner by corner.
 */
package app.maps

import app.map4.LatLngBounds as LatLngBounds2
import com.google.android.gms.maps.model.LatLngBounds

fun LatLngBounds.toMapBounds() =
    LatLngBounds2(this.southwest.toPoint(), this.northeast.toPoint())

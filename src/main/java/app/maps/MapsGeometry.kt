/*
 * Implements GeoMath using Android's Location.distanceBetween and the Maps utility library. Before
 * each calculation it converts LatLng2 and the app's bounds type to Google Maps types, and
 * converts the result back afterwards. Distances between bounds and the zoom value come from
 * corner or center points, not from the whole area.
 */
package app.maps

import android.location.Location
import app.map4.GeoMath
import app.map4.LatLng2
import app.map4.LatLngBounds as LatLngBounds2
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.PolyUtil

class MapsGeometry : GeoMath {

    override fun distanceBetween(one: LatLng2, other: LatLng2): Float {
        // A one-element array receives only the distance in meters; a longer array also receives
        // bearings.
        val result = FloatArray(1)

        Location.distanceBetween(
            one.latitude, one.longitude,
            other.latitude, other.longitude,
            result)

        return result[0]
    }

    override fun distanceBetweenBounds(one: LatLngBounds2, other: LatLngBounds2): Float {
        val latLng1 = centerOf(one)
        val latLng2 = centerOf(other)
        // This measures the distance between the two boxes' centers, not their nearest edges.
        val result = FloatArray(3)
        Location.distanceBetween(
            latLng1.latitude,
            latLng1.longitude,
            latLng2.latitude,
            latLng2.longitude,
            result)
        return result[0]
    }

    override fun centerOf(latLngBounds: LatLngBounds2): LatLng2 =
        LatLngBounds(
            latLngBounds.southwest.toLatLng(),
            latLngBounds.northeast.toLatLng()).center.toPoint()

    // Half of the distance between the southwest and northeast corners
    override fun zoomFor(latLngBounds: LatLngBounds2): Float {
        // The result is in meters; for example, corners 2,000 m apart return 1000f.
        val result = FloatArray(3)
        Location.distanceBetween(
            latLngBounds.southwest.latitude,
            latLngBounds.southwest.longitude,
            latLngBounds.northeast.latitude,
            latLngBounds.northeast.longitude,
            result
        )
        return result[0] / 2
    }

    override fun decode(encodedPath: String): List<LatLng2> =
        PolyUtil.decode(encodedPath).map { it.toPoint() }
}

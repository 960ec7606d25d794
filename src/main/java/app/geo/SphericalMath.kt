package app.geo

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil

/** Great-circle geometry on the map's LatLng (android-maps-utils' SphericalUtil). */
object SphericalMath {
    /** The point at [fraction] of the way from [from] to [to]. */
    fun midpoint(from: LatLng, to: LatLng, fraction: Double): LatLng = SphericalUtil.interpolate(from, to, fraction)

    /** Distance in metres. */
    fun distance(from: LatLng, to: LatLng): Double = SphericalUtil.computeDistanceBetween(from, to)

    /** Heading from [from] to [to] in degrees clockwise from north, in [0, 360). */
    fun bearing(from: LatLng, to: LatLng): Double = (SphericalUtil.computeHeading(from, to) + 360) % 360

    /** The point [distance] metres from [from] in direction [heading] (degrees). */
    fun destination(from: LatLng, distance: Double, heading: Double): LatLng = SphericalUtil.computeOffset(from, distance, heading)
}

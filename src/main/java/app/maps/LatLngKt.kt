/*
 * Converts points between LatLng2 and Google Maps LatLng, and offsets a point by a distance and
 * bearing.
 */
package app.maps

import app.map4.LatLng2
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil

fun LatLng2.distanceTo(other: LatLng2) =
    SphericalUtil.computeHeading(toLatLng(), other.toLatLng())

/**
 * Distance is in meters and bearing in degrees clockwise from north, as
 * SphericalUtil.computeOffset expects.
 */
fun LatLng2.offsetBy(distance: Double, bearing: Double) =
    SphericalUtil.computeOffset(this.toLatLng(), distance, bearing).toPoint()

fun LatLng2.toLatLng() = LatLng(latitude,longitude)

fun LatLng.toPoint() = LatLng2(latitude, longitude)

/*
 * Geometry helpers on Coordinate: distance in meters between two points using either of two
 * formulas, the initial bearing in degrees, and conversion to a DTO. Both distance formulas take
 * degrees and use a mean earth radius of 6,371,000 m.
 */
package app.model

import com.velrilia.app.base.utils.entity.CoordinateDTO
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import mu.KLogger

fun Coordinate.distanceMeters(other: Coordinate, method: DistanceMethod = DistanceMethod.EQUIRECTANGULAR): Double {
    return when (method) {
        // A flat approximation: the longitude gap is scaled by the cosine of the mean latitude,
        // then Pythagoras is applied. For example, from (0,0) to (0,1), x is 0.017453 rad and y is
        // 0, which gives about 111,195 m.
        DistanceMethod.EQUIRECTANGULAR -> {
            val earthRadius = 6371000.0

            val psi1 = Math.toRadians(latitude)
            val psi2 = Math.toRadians(other.latitude)

            val lambda1 = Math.toRadians(longitude)
            val lambda2 = Math.toRadians(other.longitude)

            val x = (lambda2 - lambda1) * cos((psi1 + psi2) / 2.0)
            val y = psi2 - psi1

            sqrt(x.pow(2.0) + y.pow(2.0)) * earthRadius
        }
        DistanceMethod.HAVERSINE -> {
            val earthRadius = 6371000.0

            val deltaLat = Math.toRadians(other.latitude - latitude)
            val deltaLong = Math.toRadians(other.longitude - longitude)
            val a = sin(deltaLat / 2.0).pow(2.0) + cos(Math.toRadians(latitude)) * cos(Math.toRadians(other.latitude)) * sin(deltaLong / 2.0).pow(2.0)
            // c is the central angle in radians, and the atan2 form stays well behaved when a is
            // near 0 or 1.
            val c = 2 * atan2(sqrt(a), sqrt(1 - a))
            earthRadius * c
        }
    }
}

fun Coordinate.bearingDegrees(coordinate2: Coordinate, kLogger: KLogger?): Double {
    kLogger?.debug { "calculating bearing between $this and $coordinate2" }
    val latitude1 = Math.toRadians(latitude)
    val latitude2 = Math.toRadians(coordinate2.latitude)

    val longitude1 = Math.toRadians(longitude)
    val longitude2 = Math.toRadians(coordinate2.longitude)

    val x = sin(longitude2 - longitude1) * cos(latitude2)
    val y = cos(latitude1) * sin(latitude2) - sin(latitude1) * cos(latitude2) * cos(longitude2 - longitude1)

    val bearing = atan2(x, y)
    // atan2 gives -180 to 180 degrees, and adding 360 then taking the remainder maps the result to
    // 0 up to 360. For example, -90 becomes 270.
    return (Math.toDegrees(bearing) + 360.0) % 360.0
}

fun Coordinate.toCoordinateDTO(): CoordinateDTO {
    return CoordinateDTO(latitude, longitude)
}

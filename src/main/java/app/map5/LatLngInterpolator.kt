package app.map5

import com.google.android.gms.maps.model.LatLng
import kotlin.math.abs
import kotlin.math.sign

/**
 * Interpolates between two [LatLng] points.
 */
internal class LatLngInterpolator {
    fun interpolate(fraction: Float, a: LatLng, b: LatLng): LatLng {
        // Use the fraction to interpolate between the point a and b.
        val latNew: Double = a.latitude + (b.latitude - a.latitude) * fraction

        var lngDelta: Double = b.longitude - a.longitude

        // Take care of the case when the coordinates are spanning the +/-180 boundary:
        if (abs(lngDelta) > 180) {
            // Example: a=170, b=-170 gives delta -340, shifted to 20, so the path crosses 180
            // rather than circling the globe.
            lngDelta -= sign(lngDelta) * 360
        }
        val lngNew: Double = a.longitude + lngDelta * fraction

        return LatLng(latNew, lngNew)
    }
}

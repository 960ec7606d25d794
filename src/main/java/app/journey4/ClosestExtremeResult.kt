/*
 * Reports the distance in meters to one extreme, flagged by isOrigin.
 */
package app.journey4

data class ClosestExtremeResult(val isOrigin: Boolean, val distanceInMeters: Double): DistanceResult {
    override fun getDistance(): Double {
        return distanceInMeters
    }
}

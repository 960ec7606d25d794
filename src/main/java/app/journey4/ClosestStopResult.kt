/*
 * Pairs an intermediate stop with its distance in meters, as a DistanceResult.
 */
package app.journey4

import app.journey.stop.IntermediateStop

data class ClosestStopResult(val stop: IntermediateStop, val distanceInMeters: Double): DistanceResult {
    override fun getDistance(): Double {
        return distanceInMeters
    }
}

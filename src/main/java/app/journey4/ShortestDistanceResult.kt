/*
 * Bundles a distance with an index into comparablePoints and their JourneyLeg.
 */
package app.journey4

import app.journey.JourneyLeg
import app.model.Coordinate

data class ShortestDistanceResult(
    val distance: Double,
    val index: Int,
    val comparablePoints: List<Coordinate>,
    val leg: JourneyLeg
)

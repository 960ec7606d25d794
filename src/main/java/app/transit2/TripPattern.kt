/*
 * Ties a list of stops to one id and one transit mode.
 */
package app.transit2

import app.journey.display.TransitMode

data class TripPattern(
    val id: String,
    val stops: List<Stop>,
    val transitMode: TransitMode
)

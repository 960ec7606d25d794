/*
 * Input for one circle marker: a name, a map coordinate and an Int color.
 */
package app.map5

import app.model.Coordinate

data class CircleMarkerSpecs(
    val name: String,
    val coordinate: Coordinate,
    val color: Int
)

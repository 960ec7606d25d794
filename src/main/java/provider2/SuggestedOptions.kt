/*
 * Wraps a single optional coordinate, which can be null when none is supplied.
 */
package provider2

import app.model.Coordinate

data class SuggestedOptions(
    val location: Coordinate?
)

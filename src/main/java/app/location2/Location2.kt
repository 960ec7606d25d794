/*
 * Holds a coordinate plus an accuracy value and compares instances by both.
 */
package app.location2

import app.model.Coordinate

class Location2(
    val coordinate: Coordinate,
    val accuracy: Float,
) {
    /**
     * Convenience constructor that builds the Coordinate from raw latitude and longitude.
     */
    constructor(
        latitude: Double,
        longitude: Double,
        accuracy: Float,
    ) : this(
        coordinate = Coordinate(latitude = latitude, longitude = longitude),
        accuracy = accuracy,
    )

    /**
     * Copied from coordinate once, when the object is constructed.
     */
    val latitude: Double = coordinate.latitude

    val longitude: Double = coordinate.longitude

    /**
     * Two locations are equal only when their coordinates are equal and their accuracies compare
     * as equal. hashCode combines the same two fields, so equal locations hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Location2) return false
        if (coordinate != other.coordinate) return false
        if (accuracy.compareTo(other.accuracy) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = coordinate.hashCode()
        result = 31 * result + accuracy.hashCode()
        return result
    }

    override fun toString(): String {
        return "Location(coordinate=$coordinate, accuracy=$accuracy)"
    }
}

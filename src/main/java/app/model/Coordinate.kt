package app.model

/**
 * A point on the earth in degrees (WGS84), as the app's location and distance helpers use it.
 */
data class Coordinate(
    val latitude: Double,
    val longitude: Double,
)

/*
 * Selects the formula used by distanceMeters, where equirectangular is the default.
 */
package app.model

enum class DistanceMethod {
    EQUIRECTANGULAR, HAVERSINE
}

/*
 * Latitude-longitude rectangle given by two opposite corners; the other two corners are built
 * lazily on first access.
 */
package app.map4

data class LatLngBounds(val southwest: LatLng2, val northeast: LatLng2) {
    val northWest: LatLng2 by lazy {
        LatLng2(northeast.latitude, southwest.longitude)
    }

    val southEast: LatLng2 by lazy {
        LatLng2(southwest.latitude, northeast.longitude)
    }
}

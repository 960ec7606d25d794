/*
 * Declares geographic calculations: distances between points and between bounds, the center and
 * zoom of bounds, and decoding an encoded path into points.
 */
package app.map4

interface GeoMath {
    fun distanceBetween(one: LatLng2, other: LatLng2): Float

    fun distanceBetweenBounds(one: LatLngBounds, other: LatLngBounds): Float

    fun centerOf(latLngBounds: LatLngBounds): LatLng2

    fun zoomFor(latLngBounds: LatLngBounds): Float

    fun decode(encodedPath: String): List<LatLng2>
}

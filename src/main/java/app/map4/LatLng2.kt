package app.map4

/**
 * A map point in degrees (the app's own type; app/maps/LatLngKt.kt converts it to and from the maps
 * library's LatLng). Written from its callers: constructed as LatLng2(latitude, longitude), read as
 * .latitude / .longitude.
 */
data class LatLng2(val latitude: Double, val longitude: Double)

/*
 * Holds Google Maps Markers split into two lists, those with a label and those without.
 */
package app.map5

import com.google.android.gms.maps.model.Marker

data class CircleMarkers(
    val markersWithLabel: List<Marker>,
    val markersWithoutLabel: List<Marker>
)

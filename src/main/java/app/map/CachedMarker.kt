/*
 * Pairs a Google Maps marker with an optional Picasso target.
 */
package app.map

import com.google.android.gms.maps.model.Marker

internal data class CachedMarker(
    val marker: Marker,
    val target: com.squareup.picasso.Target?
)

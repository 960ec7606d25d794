package app.map5

import app.maps.MapsGeometry
import app.maps.toLatLng
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions

/** Draws the area whose outline is the encoded polyline [coordinates] (an on-demand zone). */
fun GoogleMap.createPolygon(
    coordinates: String,
    fillColor: Int,
    strokeColor: Int,
    strokePattern: List<PatternItem>,
    mapsGeometry: MapsGeometry,
): Polygon = addPolygon(
    PolygonOptions().addAll(mapsGeometry.decode(coordinates).map { it.toLatLng() })
        .fillColor(fillColor).strokeColor(strokeColor).strokePattern(strokePattern)
)

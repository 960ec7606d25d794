/*
 * Draws route start and end markers on a Google map. createTextMarkerIcon renders a layout with a
 * text label into a bitmap. addRouteMarkers places a round icon plus a text bubble at the first
 * and last route points. It returns the four markers under fixed string keys so callers can later
 * find and update them.
 */
package app.booking

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import app.ext.dpToPx
import app.map5.MapLine
import app.map5.createIconDescriptor
import app.ondemand.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import app.icons.R as IconsR
import app.resources.R as ResourcesR

/**
 * Create an icon that displays the given text.
 */
fun createTextMarkerIcon(context: Context, @StringRes textResource: Int): BitmapDescriptor {
    val view = LayoutInflater.from(context).inflate(R.layout.marker_plan_journey_origin, null) as ViewGroup
    view.findViewById<TextView>(R.id.textLabel).text = context.getText(textResource)
    // UNSPECIFIED with size 0 lets the view take its natural size, since it has no parent to
    // constrain it.
    val wrapContentSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    view.measure(wrapContentSpec, wrapContentSpec)
    val width = view.measuredWidth
    val height = view.measuredHeight
    // A view that is not attached to a window must be measured and laid out by hand before draw
    // paints anything into the bitmap.
    view.layout(0, 0, width, height)
    val paddingBottom = context.resources.dpToPx(11f)
    // The bitmap is 11dp taller than the view, and draw starts at the top, so a transparent strip
    // remains below the label; at a density of 2 that strip is 22 px.
    val bitmap = Bitmap.createBitmap(width, height + paddingBottom.toInt(), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    view.draw(canvas)
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}

/**
 * Add an icon and a text bubble at the first and at the last point of the line and return the markers
 * by their keys.
 */
fun GoogleMap.addRouteMarkers(mapLine: MapLine, context: Context): Map<String, Marker> {
    // Keys are fixed strings, one per marker, so the returned map always holds exactly four
    // entries.
    val markerMap = mutableMapOf<String, Marker>()
    // mapLine.geometry must be non-empty, or first() and last() throw. A null marker from addMarker
    // also throws.
    markerMap["key.marker.start.icon"] = requireNotNull(addMarker(
            MarkerOptions()
                    .icon(createIconDescriptor(context, IconsR.drawable.ic_marker_circle_filled, 22f))
                    .position(mapLine.geometry.first())
                    .anchor(.5f, .5f)))
    // Bubbles keep the default bottom-centre anchor, so the transparent strip lifts the label just
    // above the route point.
    markerMap["key.marker.start.bubble"] = requireNotNull(addMarker(
            MarkerOptions()
                    .icon(createTextMarkerIcon(context, ResourcesR.string.map_icon_text_pickup))
                    .position(mapLine.geometry.first())))
    markerMap["key.marker.end.icon"] = requireNotNull(addMarker(
            MarkerOptions()
                    .icon(createIconDescriptor(context, IconsR.drawable.ic_marker_end, 22f))
                    .position(mapLine.geometry.last())
                    .anchor(.5f, .5f)))
    markerMap["key.marker.end.bubble"] = requireNotNull(addMarker(
            MarkerOptions()
                    .icon(createTextMarkerIcon(context, ResourcesR.string.map_icon_text_dest))
                    .position(mapLine.geometry.last())))

    return markerMap
}

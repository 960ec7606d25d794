/*
 * Builds Google Maps overlays and camera moves: polygons from an encoded string, styled polylines
 * with an optional darker border, arcs between two points, label markers rendered from an inflated
 * layout, marker rotation and position animations, and bounds fitting. A curved line flows from
 * buildCurvePolyline through bezierPoint for 13 raw points, then through smoothPolyline and
 * catmullRomPoint into PolylineOptions, which addMapLines styles, adds and passes to focusCamera.
 * The private constants fix the arc shape, and shadeColor darkens both line borders and marker
 * circles.
 */
package app.map5

import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.Property
import android.util.Size
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Constraints
import app.content.drawableOf
import app.ext.dpToPx
import app.geo.SphericalMath
import app.graphics.ColorBlend
import app.map4.GeoMath
import app.mapui.R
import app.maps.toLatLng
import app.views.ViewBitmapBuilder
import com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.AdvancedMarkerOptions
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CustomCap
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

/**
 * Builds two parallel marker lists from the same specs, one with visible titles and one with
 * titles kept invisible, so callers can switch between them; every marker starts hidden, so the
 * caller must make one set visible.
 */
fun GoogleMap.buildMarkerPair(
    markerSpecs: List<CircleMarkerSpecs>,
    root: ViewGroup,
): CircleMarkers = CircleMarkers(
    markersWithLabel = createMarkers(true,  markerSpecs, root),
    markersWithoutLabel   = createMarkers(false, markerSpecs, root),
)

/**
 * Add polygon
 * [polylineFormat] - encoded polygon string
 * [polygonColor] - fill color of polygon
 * [strokeWidth] - stroke width of polygon
 * [strokeColor] - stroke color of polygon
 * [strokePattern] - pattern of the stroke of the polygon
 * Return the created Polygon
 */

fun GoogleMap.addEncodedPolygon(
    polylineFormat: String,
    @ColorInt polygonColor: Int,
    @ColorInt strokeColor: Int,
    strokePattern: List<PatternItem>,
    strokeWidth: Float = 5F,
    latLngCalculator: GeoMath
): Polygon {
    // Decoded points become the polygon vertices in their decoded order.
    val decodedPoints = latLngCalculator.decode(polylineFormat).map { it.toLatLng() }
    val polygonOptions = PolygonOptions()
        .fillColor(polygonColor)
        .strokePattern(strokePattern)
        .strokeColor(strokeColor)
        .strokeWidth(strokeWidth)
        .add(*decodedPoints.toTypedArray())

    return addPolygon(polygonOptions)
}

/**
 * Single-line form of addMapLines; its camera fit covers only this line's points.
 */
internal fun GoogleMap.addMapLine(
    mapLine: MapLine,
    context: ContextThemeWrapper,
    zoomSpec: ZoomSpec
): Set<Polyline> = addMapLines(listOf(mapLine), context, zoomSpec)


/**
 * Adds one main polyline per line, plus one border polyline for each line whose style has border
 * specs, and returns all of them in one set; with zoomToFit the camera then frames the geometry of
 * every line together.
 */
fun GoogleMap.addMapLines(
    mapLines: List<MapLine>,
    context: ContextThemeWrapper,
    zoomSpec: ZoomSpec
): Set<Polyline> {
    // Collects every geometry point across all lines, interior points included even for curved
    // lines, so the fit covers the raw geometry rather than only the drawn arc.
    val allGeometryPoints = mutableListOf<LatLng>()

    // One 8 dp cap bitmap is built once and shared by the start and end caps of every line.
    val capDescriptor = createIconDescriptor(context, R.drawable.polyline_cap, 8f)

    return mutableSetOf<Polyline>().apply {
        // The cap's reference width is half the stroke width, so the ratio of stroke to reference
        // is always 2 and CustomCap scales the cap bitmap by that factor.
        mapLines.forEach { mapLine ->
            val customCap = CustomCap(capDescriptor, mapLine.lineStyle.strokeWidth / 2)
            allGeometryPoints.addAll(mapLine.geometry)
            this += with(PolylineOptions()) {
                (if (mapLine.extrapolateCurve) {
                    // With extrapolateCurve, only the first and last geometry points are used,
                    // replaced by a generated arc; the options from with are set aside and styling
                    // applies to the arc's own options. Geometry must be non-empty here, or
                    // first() throws.
                    buildCurvePolyline(
                        mapLine.geometry.first(),
                        mapLine.geometry.last()
                    )
                } else {
                    // Straight mode adds the points as given; returning this lets both branches
                    // yield a PolylineOptions for run.
                    mapLine.geometry.forEach(::add)
                    this
                }).run {

                    // add caps
                    startCap(customCap)
                    endCap(customCap)

                    mapLine.lineStyle.pattern?.let(::pattern)
                    width(mapLine.lineStyle.strokeWidth)

                    // set line color
                    color(mapLine.color)
                    jointType(JointType.ROUND)
                    // The main line sits at z 0.1 and its border at 0.0, so the border draws
                    // beneath and shows only where its width exceeds the main stroke.
                    zIndex(0.1F)

                    addPolyline(this)
                }
            }

            mapLine.lineStyle.borderSpecs?.let { border ->
                this += with(PolylineOptions()) {
                    (if (mapLine.extrapolateCurve) {
                        buildCurvePolyline(
                            mapLine.geometry.first(),
                            mapLine.geometry.last()
                        )
                    } else {
                        mapLine.geometry.forEach(::add)
                        this
                    }).run {
                        // The border uses the line color darkened by shadeColor, with its own
                        // pattern and width rather than the line's.
                        val borderColor = shadeColor(mapLine.color)

                        border.pattern?.let(::pattern)
                        color(borderColor)

                        width(border.strokeWidth)

                        jointType(JointType.ROUND)
                        zIndex(0.0F)

                        addPolyline(this)
                    }
                }
            }
        }

        // The camera fit runs only after every polyline has been added.
        if (zoomSpec.zoomToFit) {
            focusCamera(
                focusPoints = allGeometryPoints,
                context = context,
                animate = zoomSpec.animate
            )
        }
    }
}

/**
 * Blends the color with black using weight 0.3 through ColorBlend; borders and marker circles
 * share this darkening.
 */
private fun shadeColor(color: Int): Int = ColorBlend.mix(color, Color.BLACK, 0.3f)


/**
 * Iterates over [polylinePoints] and replaces each inner segment by [numPoints] points,
 * following Catmull-Rom interpolation
 */
fun smoothPolyline(polylinePoints: List<LatLng>, numPoints: Int): List<LatLng> {
    // Catmull-Rom needs a point before and after each segment, so lists of fewer than four points
    // come back unchanged as the same list.
    if (polylinePoints.size < 4) return polylinePoints
    val result = mutableListOf<LatLng>()
    result.add(polylinePoints.first())

    // Iterate over control points to create segments
    // Indices: p0=i-1, p1=i, p2=i+1, p3=i+2
    for (i in 1 until polylinePoints.size - 2) {
        val p0 = polylinePoints[i - 1]
        val p1 = polylinePoints[i]
        val p2 = polylinePoints[i + 1]
        val p3 = polylinePoints[i + 2]

        // Generate numPoints intermediate points for this segment
        for (k in 1..numPoints) {
            // t runs from 1/numPoints to 1 and never takes 0, because t=1 yields p2 exactly and
            // that point starts the next segment. With 13 raw points and 20 per segment, the
            // output has 1 + 10·20 + 1 = 202 points.
            val t = k.toDouble() / numPoints
            result.add(catmullRomPoint(p0, p1, p2, p3, t))
        }
    }

    // Only the segments from the second point through the second-last point are interpolated; the
    // first and last segments become straight joins to the endpoints added here.
    result.add(polylinePoints.last())

    return result
}

/**
 * @param withLabel display/hide the title for each marker
 */
private fun GoogleMap.createMarkers(
    withLabel: Boolean,
    markerSpecs: List<CircleMarkerSpecs>,
    root: ViewGroup
): List<Marker> = mutableListOf<Marker>().apply {
    val layoutInflater = LayoutInflater.from(root.context)
    var zIndex = 0f
    // The layout is inflated once and reused for every marker; each iteration changes it and then
    // snapshots a bitmap, so the bitmap must be built before the next spec changes the views.
    val markeredLayout: View = layoutInflater.inflate(R.layout.composable_enroute_geo_marker, root, false)
    val viewBitmapBuilder  = ViewBitmapBuilder(root.context).apply {
        setView(markeredLayout)
        setBackground(null)
    }
    // The baseline bitmap is taken before any constraint changes, and its height is the reference
    // for the anchor offset below.
    val verticalDiffPoint  = viewBitmapBuilder.build()

    markerSpecs.forEachIndexed { index, markerSpec ->
        zIndex += 0.1f
        // The circle is tinted with the spec color darkened by shadeColor.
        val color = shadeColor(markerSpec.color)

        val markerCircle: ImageView = markeredLayout.findViewById(R.id.clv_enroute_geo_marker)
        markerCircle.setColorFilter(color, PorterDuff.Mode.SRC_IN)

        val markerLabel: TextView = markeredLayout.findViewById(R.id.tv_enroute_geo_marker_lable)
        markerLabel.text = markerSpec.name
        // INVISIBLE rather than GONE keeps the label's space in the layout, so the labelled and
        // unlabelled sets render bitmaps of the same size and share anchors.
        markerLabel.visibility = if (withLabel) View.VISIBLE else View.INVISIBLE

        // TODO: Double-check params cast!!
        val itemTwoParams = markerLabel.layoutParams as ConstraintLayout.LayoutParams
        val itemOneParams = markerCircle.layoutParams as ConstraintLayout.LayoutParams

        // Even indices get the title above the circle and odd indices get it below, so labels
        // alternate between neighbouring markers.
        when (index % 2) {
            0 -> {
                //title on top
                itemTwoParams.topToBottom = Constraints.NO_ID
                itemTwoParams.bottomToTop = markerCircle.id

                markerLabel.layoutParams = itemTwoParams

                itemOneParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                itemOneParams.topToTop = Constraints.NO_ID

                markerCircle.layoutParams = itemOneParams
            }
            else -> {
                //title on bottom
                itemTwoParams.topToBottom = markerCircle.id
                itemTwoParams.bottomToTop = Constraints.NO_ID

                markerLabel.layoutParams = itemTwoParams

                itemOneParams.bottomToBottom = Constraints.NO_ID
                itemOneParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID

                markerCircle.layoutParams = itemOneParams
            }
        }

        // The height growth of the rebuilt bitmap is divided by ten times the baseline height: a
        // baseline of 100 px and a rebuild of 120 px give 20 / 1000 = 0.02.
        val diff = viewBitmapBuilder.build().height.minus(verticalDiffPoint.height)
        val diffRelative = diff.toFloat().div((verticalDiffPoint.height).times(10F))
        logger.debug { "<< diff: $diffRelative" }

        // The vertical anchor shifts by that ratio. With 0.02, an even-index marker anchors at
        // 0.80 of the bitmap height and an odd one at 0.25.
        val top = when (index % 2) {
            0 -> diffRelative + 0.78F  // Marker should be at the bottom of marked area.
            else -> 0.27F - diffRelative // Marker should be a top of marked area.
        }

        // Each marker's z-index is 0.1 above the previous one (0.1, 0.2, …). Markers are added
        // hidden and kept only when addMarker returns non-null.
        val marker = addMarker(
            AdvancedMarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(viewBitmapBuilder.build()))
                .position(LatLng(markerSpec.coordinate.latitude, markerSpec.coordinate.longitude))
                .anchor(0.5F, top)
                .collisionBehavior(2)
                .zIndex(zIndex)
                .visible(false)
        )

        if (marker != null) {
            add(marker)
        }
    }
}

fun Marker.animateRotation(bearing: Float) {
    // Property.of finds Marker's rotation getter and setter by name, so the animator reads the
    // current rotation as its start value.
    val rotationProperty = Property.of(Marker::class.java, Float::class.java, "rotation")
    ObjectAnimator.ofFloat(this, rotationProperty, bearing).apply {
        setDuration(1_000L)
        // Auto-cancel stops any running animator on this marker for the same property when this
        // one starts, so a newer bearing replaces an older animation.
        setAutoCancel(true)
    }.also(ObjectAnimator::start)
}

/**
 * Animates the marker from its current position to finalPosition over the given duration, with
 * intermediate positions computed by LatLngInterpolator; auto-cancel lets a newer call replace a
 * running one.
 */
fun Marker.animatePosition(finalPosition: LatLng, duration: Long = 1_000L) {
    val positionProperty = Property.of(Marker::class.java, LatLng::class.java, "position")
    val interpolator = LatLngInterpolator()
    val evaluator = TypeEvaluator<LatLng> { fraction, startValue, endValue ->
        interpolator.interpolate(fraction, startValue, endValue)
    }
    ObjectAnimator.ofObject(this, positionProperty, evaluator, finalPosition).apply {
        setDuration(duration)
        setAutoCancel(true)
    }.also(ObjectAnimator::start)
}

/**
 * Quadratic Bezier on raw degrees: t=0 gives p0, t=1 gives p2, and t=0.5 gives 0.25·p0 + 0.5·p1 +
 * 0.25·p2, so p1 pulls the curve without lying on it.
 */
private fun bezierPoint(t: Double, p0: LatLng, p1: LatLng, p2: LatLng): LatLng {
    val oneMinusT = 1 - t
    val lat = oneMinusT * oneMinusT * p0.latitude + 2 * oneMinusT * t * p1.latitude + t * t * p2.latitude
    val lng = oneMinusT * oneMinusT * p0.longitude + 2 * oneMinusT * t * p1.longitude + t * t * p2.longitude
    return LatLng(lat, lng)
}

/**
 * Decides how much the curve will grab towards itself.
 */
private const val curveSharpness = 0.65

/**
 * Decides how smooth the curve will be.
 * Number of segments of the raw curve between pointA and pointB.
 */
private const val rawPolylineComplexFactor = 12

/**
 * How many points the smoothing inserts per segment of the raw polyline.
 */
private const val polylineFidgetFactor =20

// Catmull-Rom spline point for LatLng
private fun catmullRomPoint(p0: LatLng, p1: LatLng, p2: LatLng, p3: LatLng, t: Double): LatLng {
    // Evaluates the spline between p1 and p2, treating latitude and longitude as plain numbers;
    // t=0 yields p1 and t=1 yields p2 exactly, since the other terms cancel.
    val t2 = t * t
    val t3 = t2 * t

    // Basic Catmull-Rom formula logic:
    // 0.5 * ((2*p1) + (-p0+p2)*t + (2*p0-5*p1+4*p2-p3)*t2 + (-p0+3*p1-3*p2+p3)*t3)

    val lat = 0.5 * ((2 * p1.latitude) +
            (-p0.latitude + p2.latitude) * t +
            (2*p0.latitude - 5*p1.latitude + 4*p2.latitude - p3.latitude) * t2 +
            (-p0.latitude + 3*p1.latitude - 3*p2.latitude + p3.latitude) * t3)

    val lng = 0.5 * ((2 * p1.longitude) +
            (-p0.longitude + p2.longitude) * t +
            (2*p0.longitude - 5*p1.longitude + 4*p2.longitude - p3.longitude) * t2 +
            (-p0.longitude + 3*p1.longitude - 3*p2.longitude + p3.longitude) * t3)

    return LatLng(lat, lng)
}

fun GoogleMap.focusCamera(
    focusPoints: List<LatLng>,
    context: Context,
    targetBoundsPixels: Size? = null,
    animate: Boolean
) {
    // LatLngBounds.Builder cannot build from zero points, so an empty list is logged and ignored.
    if (focusPoints.isEmpty()) {
        logger.error { "GoogleMap.changeMapFocus error: No coordinates to focus on" }
        return
    }

    val boundsBuilder = LatLngBounds.Builder()

    for (point in focusPoints) {
        boundsBuilder.include(point)
    }

    // Padding comes from a dimension resource in pixels and applies to every side of the bounds.
    val padding = context.resources.getDimensionPixelSize(R.dimen.map_bound_padding_focused)

    try {
        when {
            // With an explicit pixel size, the bounds update does not depend on the map view's
            // laid-out size.
            targetBoundsPixels != null ->
                when {
                    animate -> animateCamera(
                        newLatLngBounds(
                            boundsBuilder.build(),
                            targetBoundsPixels.width,
                            targetBoundsPixels.height,
                            padding
                        )
                    )
                    else -> moveCamera(
                        newLatLngBounds(
                            boundsBuilder.build(),
                            targetBoundsPixels.width,
                            targetBoundsPixels.height,
                            padding
                        )
                    )
                }

            else -> when {
                // This form uses the map view's own size.
                animate -> animateCamera(
                    newLatLngBounds(
                        boundsBuilder.build(),
                        padding
                    )
                )
                else -> moveCamera(
                    newLatLngBounds(
                        boundsBuilder.build(),
                        padding)
                )
            }

        }
    } catch (e: IllegalStateException) {
        // Only IllegalStateException is caught, such as the one the padding-only bounds update
        // raises before the map has been laid out; the camera then stays where it was.
        logger.error { "GoogleMap.changeMapFocus error: ${e.message}" }
    }
}

/**
 * Builds an arc from pointA to pointB as a quadratic Bezier whose control point lies off the
 * midpoint, at right angles to the A-to-B bearing, then smooths it with Catmull-Rom and returns
 * unstyled PolylineOptions.
 */
fun buildCurvePolyline(pointA: LatLng, pointB: LatLng): PolylineOptions {
    val center = SphericalMath.midpoint(pointA, pointB, 0.5)
    val dist = SphericalMath.distance(pointA, pointB)
    val bear = SphericalMath.bearing(pointA, pointB)
    // Bearings in [0, 180) turn by −90 degrees and all others by +90, so the control heading
    // always falls in [270, 360) or [0, 90). The arc therefore always bulges toward the northern
    // side of the chord.
    val deviateTo = when (bear in 0.0..<180.0) {
        true -> (180 / 2) * -1
        false -> 180 / 2
    }
    // Adding 360 before % 360 keeps the heading in [0, 360): bearing 30 gives (30 − 90 + 360) %
    // 360 = 300, and bearing 200 gives 290. The control point lies 0.65 × half the distance from
    // the midpoint, so a distance of 10 000 places it 3 250 away.
    val controlPoint = SphericalMath.destination(center, (dist / 2) * curveSharpness, ((bear + deviateTo+360)%360)) // Perpendicular

    return PolylineOptions().apply {
        (0..rawPolylineComplexFactor)
            .map {
                // progress runs 0, 1/12, …, 1 over 13 raw points, so both endpoints are included
                // exactly.
                val progress = it.toDouble()/ rawPolylineComplexFactor

                // Quadratic Bezier point for this progress
                bezierPoint(progress, pointA, controlPoint, pointB) }
            .also { logger.info { "Raw curve polyline points: ${it.size}. \nDump: ${it.formatPoints()}" }}
            .let { smoothPolyline(it, polylineFidgetFactor) }
            .also { logger.info { "Smoothed polyline points: ${it.size}. \nDump: ${it.formatPoints()}" }}
            .forEach(::add)
            .also { logger.info { "Final curve polyline points: ${this.points.size}, \nDump: ${this.points.formatPoints()}" } }
    }
}

/**
 * Renders points as "[(lat,lng), (lat,lng)]" for the log dumps.
 */
private fun List<LatLng>.formatPoints(): String = joinToString(", ", "[", "]") { point -> "(${point.latitude},${point.longitude})" }

fun createIconDescriptor(
    context: Context,
    @DrawableRes iconResource: Int,
    iconSize: Float
): BitmapDescriptor = iconSize.run {
    // Makes a square bitmap whose side is iconSize converted by dpToPx and truncated to Int.
    val bitmap = Bitmap.createBitmap(
        context.resources.dpToPx(this).toInt(),
        context.resources.dpToPx(this).toInt(),
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)

    // A missing drawable skips drawing and leaves the new bitmap fully transparent; otherwise the
    // drawable is stretched over the whole canvas.
    context.drawableOf(iconResource)
        ?.also { polylineCap -> polylineCap.setBounds(0, 0, canvas.width, canvas.height) }
        ?.draw(canvas)

    BitmapDescriptorFactory.fromBitmap(bitmap)
}

/*
 * Draws on-demand zones as dashed, translucent polygons and turns each map visual state change
 * into an UpdateMapVisualState action for the store. Each OnDemandState is rendered through the
 * binder from getDisposer. The polygons it draws are kept in a list so the next render can remove
 * them before drawing again. While the state has no zones, nothing is drawn or removed.
 */
package ondemand3

import android.os.Bundle

import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.Polygon

import app.mvi.UiBinder

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

import com.gojuno.koptional.Optional

import androidx.core.graphics.ColorUtils

import app.map4.MapVisualState
import app.maps.MapsGeometry
import app.map5.createPolygon
import dk.velrilia.projects.dart.R

import map.MapPresenter

internal class OnDemandZonesMapPresenter(
    private val mapView: MapView,
    mapVisualStateChanges: Observable<Optional<MapVisualState>>,
) : MapPresenter<OnDemandState, MapAction, Any>() {
    /**
     * Null map states pass through as null actions, and the store ignores them.
     */
    private val actions: Observable<MapAction> =
        mapVisualStateChanges.map { MapAction.UpdateMapVisualState(it.toNullable()) }

    override fun actionStream() = actions

    private val polygonStyle = MapsGeometry()
    /**
     * Holds each polygon drawn so far, so that the next render can take it off the map.
     */
    private val polygons = mutableListOf<Polygon>()

    override fun getDisposer(): Function<Observable<OnDemandState>, Disposable> =
        UiBinder.uiReaction { state ->
            val onDemandZones = state.zones
            // With no zones loaded yet, the render does nothing and leaves any drawn polygons in
            // place.
            if (onDemandZones != null) {
                if (!state.zonesEnabled) {
                    polygons.forEach { polygon -> polygon.remove() }
                    polygons.clear()
                } else {
                    // Dash and gap share one pixel length read from dimension resources, so a
                    // smaller border also gives a finer dash pattern.
                    val sizePoly = when (onDemandZones.borderSize) {
                        BorderSize.SMALL ->
                            mapView.resources.getDimensionPixelSize(R.dimen.on_demand_zone_border_small).toFloat()
                        BorderSize.DEFAULT ->
                            mapView.resources.getDimensionPixelSize(R.dimen.on_demand_zone_border_default).toFloat()
                    }
                    // Old polygons are removed first so that redraws after a border-size change do
                    // not stack on top of each other.
                    clearPolygons()
                    onDemandZones.zones.forEach { zone ->
                        // Translucent fill in the zone's own colour
                        val colorTransparency = ColorUtils.setAlphaComponent(zone.polygonColor, 76)
                        // If the map or its GoogleMap is not ready, or createPolygon returns null,
                        // nothing is recorded for that zone.
                        map?.googleMap?.createPolygon(
                            coordinates = zone.coordinates,
                            fillColor = colorTransparency,
                            strokeColor = zone.polygonColor,
                            strokePattern = listOf<PatternItem>(Dash(sizePoly), Gap(sizePoly)),
                            mapsGeometry = polygonStyle,
                        )?.also { polygon ->
                            polygons.add(polygon)
                        }
                    }
                }
            }
        }

    fun clearPolygons() {
        polygons.forEach { polygon -> polygon.remove() }
        polygons.clear()
    }

    override fun onSaveViewState(outState: Bundle) = Unit

    override fun onRestoreViewState(savedViewState: Bundle?) = Unit
}

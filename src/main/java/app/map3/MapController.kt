/*
 * Keeps Google Maps markers in step with the stops of each MapState and tracks at most one
 * selected stop. Each state reaches setStopsOnMap through the disposer. That method compares the
 * incoming stops with stopMarkers, removes stale markers, updates existing ones in place, adds new
 * ones and then re-selects the stored selection. User selection goes through selectStopMarker,
 * clearSelection and deselectStop, which swap marker icons and push SelectStop actions into a
 * relay that is merged with visual-state changes to form the action stream. Icons come from
 * bitmapDescriptorCache, and the selected stop is kept across view-state save and restore.
 */
package app.map3

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import app.ext.dpToPx
import app.ext.resolveColor
import app.image.addBorder
import app.journey.display.StopSelection
import app.map.R
import app.map2.MapIconSource
import app.map2.createIconTarget
import app.map4.LatLng2
import app.map4.MapVisualState
import app.map5.removeQuietly as removeMarker
import app.maps.toLatLng
import map.MapPresenter
import app.mvi.UiBinder
import app.transit5.Stop.UniqueStopId as StopId
import app.theme.R as ThemeR
import app.transit.BitmapDescriptorCacheKey
import app.transit.StopMarker
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import androidx.core.content.ContextCompat
import com.jakewharton.rxrelay2.PublishRelay
import com.gojuno.koptional.Optional

/**
 * The descriptor cache is keyed by each StopMarker's normal or selected bitmap key, so a key's
 * icon is built once and reused for every later marker that asks for it.
 */
internal class MapController(
    private val mapView: MapView,
    mapVisualStateChanges: Observable<Optional<MapVisualState>>,
    private val bitmapDescriptorCache: MutableMap<BitmapDescriptorCacheKey, BitmapDescriptor> =
        HashMap(50),
) : MapPresenter<MapState, MapAction, Any>() {

    /**
     * The [StopSelection] of the selected stop. It is saved and restored with the view state.
     */
    var selectedStop: StopSelection? = null
        set(value) {
            // Only changes are logged, but the value is assigned in every case.
            if (value != field) {
                logger.debug { "setting selectedStop to value=$value, was field=$field" }
            }
            field = value
        }

    /**
     * Currently selected [Marker], shown with the selected icon of its [StopMarker].
     */
    var selectedMarker: Marker? = null
        private set

    /**
     * Holds one Marker per stop ID; setStopsOnMap treats it as the current on-map set when working
     * out which stops were added or removed.
     */
    private val stopMarkers: MutableMap<StopId, Marker> = LinkedHashMap(300)

    /**
     * A PublishRelay never terminates and does not replay, so an action accepted while nothing is
     * subscribed is lost.
     */
    private val actions: PublishRelay<MapAction> = PublishRelay.create()

    /**
     * User actions from the relay and visual-state changes are merged, so subscribers see both
     * kinds in arrival order.
     */
    private val states: Observable<MapAction> = actions
        .mergeWith(mapVisualStateChanges.map(::toMapVisualStateAction))

    override fun actionStream(): Observable<MapAction> = states

    fun setStopsOnMap(loadedStopMarkers: Map<StopId, StopMarker>) {
        // While a selection exists, an incoming stop whose coordinates exactly equal the
        // selection's lat/lng is re-keyed to the selected ID and its stop copied with that ID. For
        // example, with selection A at (1.0, 2.0), incoming stop B at (1.0, 2.0) becomes the entry
        // A. If two stops share those coordinates, both map to A and toMap keeps the later one.
        val newStopMarkers = loadedStopMarkers.map { (stopId, stopMarker) ->

            // A stop at the selected position is keyed and identified by the selected stop's ID
            val stopMarkerMod = selectedStop?.let { selection ->
                if (stopMarker.stop.coordinate.latitude == selection.lat && stopMarker.stop.coordinate.longitude == selection.lng) {
                    selection.stopId to stopMarker.copy(stop = stopMarker.stop.copy(id = selection.stopId!!))
                } else Pair(stopId, stopMarker)
            } ?: Pair(stopId, stopMarker)

            stopMarkerMod
        }.toMap()
        logger.debug { "setStopsOnMap ENTER: size: ${newStopMarkers.size}, ${newStopMarkers.keys}" }
        logger.debug { "setStopsOnMap current stopMarkers: ${stopMarkers.size}, ${stopMarkers.values.map { it.id }}" }

        (stopMarkers.keys - newStopMarkers.keys).forEach { removedStopId ->
            if (removedStopId != selectedStop?.stopId) { // do not remove selected
                stopMarkers[removedStopId]?.removeMarker()
                stopMarkers.remove(removedStopId)
            }
        }

        // Each marker is looked up by its stop's own ID, which for re-keyed entries is the
        // selected ID.
        newStopMarkers.values.forEach { marker ->

            val stopId: StopId = marker.stop.id

            val existingMarker = stopMarkers[stopId]

            // An existing marker is reused and updated in place, so its tag, title, z-index,
            // position and icon reflect the latest StopMarker. It gets the selected icon only when
            // its ID is the stored selection.
            if (existingMarker != null) {
                existingMarker.apply {
                    tag = marker
                    title = marker.stop.title
                    zIndex = marker.mapZIndex
                    position = LatLng2(marker.stop.coordinate.latitude, marker.stop.coordinate.longitude).toLatLng()
                    updateMarkerIcon(
                        this,
                        marker,
                        stopId == selectedStop?.stopId
                    )
                }
            } else {
                // This is a new [Marker]
                val newMarker: Marker = requireNotNull(
                    requireNotNull(map).addMarker(
                        MarkerOptions()
                            .title(marker.stop.title)
                            .zIndex(marker.mapZIndex)
                            .position(LatLng2(marker.stop.coordinate.latitude, marker.stop.coordinate.longitude).toLatLng())
                    )
                )


                // New markers always start with the normal icon, and the re-selection step below
                // runs afterwards for the stored selected ID.
                updateMarkerIcon(newMarker, marker, selected = false)
                // The tag carries the StopMarker so that getStopOfMarker can read the stop back
                // during clearSelection and deselectStop.
                newMarker.tag = marker
                stopMarkers[stopId] = newMarker
            }
        }

        // After syncing, the stored selection is re-applied. If its marker exists, it is passed to
        // the map's updateMarker with center = true. Otherwise a SelectStop action with that ID is
        // emitted.
        selectedStop?.stopId?.let { stopIdToReSelect ->

            val stopMarker: Marker? = stopMarkers[stopIdToReSelect]

            if (stopMarker != null) {
                logger.debug { "Synthesizing clicking marker: $stopMarker" }
                requireNotNull(map).updateMarker(stopMarker, center = true)
            } else {
                actions.accept(MapAction.SelectStop(stopIdToReSelect))
            }
        }

        logger.debug { "setStopsOnMap EXIT: this.stopMarkers: ${stopMarkers.size}, ${stopMarkers.values.mapNotNull { it.getStopOfMarker() }}" }
    }

    /**
     * The as? cast yields null when the tag is unset or holds another type.
     */
    private fun Marker.getStopOfMarker(): StopMarker? {
        return this@getStopOfMarker.tag as? StopMarker
    }

    /**
     * Returns false without changes when the same marker is already selected. Otherwise it records
     * the marker and the selection, emits SelectStop, switches the icon to the selected one and
     * sets the z-index, then returns true.
     */
    fun selectStopMarker(clickedMarker: Marker, stopMarkerInfo: StopMarker): Boolean {

        if (selectedMarker == clickedMarker) {
            logger.debug { "selectedStopMarker is already ${stopMarkerInfo}" }
            return false
        }

        selectedMarker = clickedMarker

        // The coordinates are taken from the marker's position because setStopsOnMap matches
        // incoming stops against exactly these values.
        this.selectedStop = StopSelection(
            stopId = stopMarkerInfo.stop.id,
            lng = clickedMarker.position.longitude,
            lat = clickedMarker.position.latitude
        )

        this.actions.accept(MapAction.SelectStop(selectedStop?.stopId))

        updateMarkerIcon(selectedMarker!!, stopMarkerInfo, selected = true)

        // NOTE: markers with a higher z-index are drawn above markers with a lower z-index
        selectedMarker!!.zIndex = stopMarkerInfo.mapZIndex

        return true
    }

    override fun getDisposer(): Function<Observable<MapState>, Disposable> {
        // Each MapState is rendered by calling setStopsOnMap with visibleStops, which always
        // contains the selected stop when there is one.
        return UiBinder.uiReaction { state -> setStopsOnMap(state.visibleStops) }
    }

    /**
     * Wraps the optional visual state in an UpdateMapVisualState action so that it can merge with
     * the relay's actions.
     */
    private fun toMapVisualStateAction(it: Optional<MapVisualState>): MapAction {
        return MapAction.UpdateMapVisualState(it.b())
    }

    /**
     * Clears the stored selection without emitting SelectStop(null). It then removes every tracked
     * marker from the map and empties stopMarkers. The selected marker is removed as well and its
     * reference dropped.
     */
    override fun onDestroyView() {

        logger.debug { "onDestroyView(), restored: $selectedStop" }

        this.selectedStop = null
        stopMarkers.forEach { (_, marker) ->
            marker.removeMarker()
        }
        stopMarkers.clear()
        this.selectedMarker?.let { selectedMarker ->
            selectedMarker.removeMarker()
            this.selectedMarker = null
        }
    }

    /**
     * A null bundle leaves the current selection untouched. A bundle without the key yields null
     * and so clears it.
     */
    override fun onRestoreViewState(savedViewState: Bundle?) {
        savedViewState?.let { bundle ->
            this.selectedStop = bundle.getParcelable<StopSelection>("MapController.key.stop")
            logger.debug { "onRestoreViewState(), restored: $selectedStop" }
        }
    }

    override fun onSaveViewState(outState: Bundle) {
        // The key must match the one read in onRestoreViewState.
        outState.putParcelable("MapController.key.stop", selectedStop)
        logger.debug { "onSaveViewState(), saved: $selectedStop" }
    }

    /**
     * @return true if any selection was cleared, false if not
     */
    fun clearSelection(): Boolean {

        logger.debug { "clearSelection()" }

        // Prefers the stored selection's ID and falls back to the stop ID held in the selected
        // marker's tag.
        val prevStopId: StopId? = selectedStop?.stopId
            ?: selectedMarker?.getStopOfMarker()?.stop?.id

        // The return inside let exits clearSelection with true once deselectStop has run.
        prevStopId?.let { stopId ->
            deselectStop(stopId)
            return true
        }

        return false
    }

    fun deselectStop(stopId: StopId) {

        logger.debug { "de-select stop ID: $stopId" }

        // The marker and the stored selection are checked separately, and only the part whose ID
        // matches is cleared. For example, with selectedStop A and a selected marker tagged B,
        // deselectStop(A) clears selectedStop and emits SelectStop(null) but leaves marker B
        // unchanged.
        val stopIdOfMarker: StopId? = selectedMarker?.getStopOfMarker()?.stop?.id

        if (stopIdOfMarker != null && stopIdOfMarker == stopId) {
            val stopMarker = selectedMarker!!.getStopOfMarker()!!
            updateMarkerIcon(selectedMarker!!, stopMarker, selected = false)
            selectedMarker = null
        }

        val storedSelectedStopId: StopId? = selectedStop?.stopId

        if (storedSelectedStopId != null && storedSelectedStopId == stopId) {
            this.selectedStop = null
            this.actions.accept(MapAction.SelectStop(null))
        }
    }

    /**
     * On a cache hit the cached descriptor is set directly. On a miss a square ARGB_8888 bitmap is
     * sized from the key's size. A resource icon is drawn, cached and set straight away, while a
     * URL icon is handed to createIconTarget with the cache and key.
     */
    fun updateMarkerIcon(
        marker: Marker,
        stopMarker: StopMarker,
        selected: Boolean,
    ) {
        val iconSource = stopMarker.stop.iconSource

        // Normal and selected icons use different keys, so both variants of a stop can sit in the
        // same cache.
        val desc = if (selected) stopMarker.selectedBitmapKey else stopMarker.normalBitmapKey

        if (bitmapDescriptorCache.containsKey(desc)) {
            val descriptor = requireNotNull(bitmapDescriptorCache[desc])
            marker.setIcon(descriptor)
        } else {
            val res = mapView.resources!!
            // The key's size is converted with dpToPx and truncated by toInt, so for example 24.9
            // becomes 24 px per side.
            val size = res.dpToPx(desc.size.toFloat()).toInt()
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            when (iconSource) {
                is MapIconSource.ResourceId -> {
                    val image = ContextCompat.getDrawable(mapView.context, iconSource.resId)!!
                    // The bounds cover the whole canvas, so the drawable is stretched to fill the
                    // square.
                    image.setBounds(0, 0, canvas.width, canvas.height)
                    image.draw(canvas)
                    val descriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
                    // The descriptor is cached under the key before use, so the next call with the
                    // same key takes the cache-hit branch.
                    this.bitmapDescriptorCache[desc] = descriptor

                    marker.setIcon(descriptor)
                }

                is MapIconSource.Url -> {
                    val url = iconSource.url

                    marker.createIconTarget(
                        iconUrl = url,
                        bitmapWidthPx = size,
                        bitmapHeightPx = size,
                        cache = bitmapDescriptorCache,
                        key = desc,
                        bitmapTransformer = if (selected) this::resizeIcon else null,
                        logger = logger
                    )
                }
            }
        }
    }

    /**
     * The border width comes from a dimension resource and its colour from the theme's
     * colorOnSecondary attribute; both are passed to addBorder.
     */
    private fun resizeIcon(originalBitmap: Bitmap): Bitmap {
        val borderSizePx: Int = mapView.resources.getDimensionPixelSize(R.dimen.map_stop_marker_icon_border_size)
        val borderColor = mapView.resolveColor(ThemeR.attr.colorOnSecondary)
        return originalBitmap.addBorder(borderSizePx, borderColor, mapView.resources)
    }
}

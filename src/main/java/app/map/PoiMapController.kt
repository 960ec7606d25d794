/*
 * Keeps Google Map markers in step with the POI marker specs carried by screen states, and turns
 * marker clicks into selection actions. Each ContentState from getDisposer goes to setPoisOnMap,
 * which compares markersById with the new specs, drops stale markers, updates or creates the rest,
 * and loads each icon through loadMarkerIcon. loadMarkerIcon either reuses a descriptor from
 * iconCache or starts an asynchronous load whose callbacks clear the stored Target. Selection
 * actions from selectMarker and deselectPoi flow through a relay merged with map visual state
 * changes. Methods that touch the base class's map need it attached first, and release deselects
 * before removing every marker.
 */
package app.map

import app.dimens.DimenIds
import app.ext.dpToPx
import app.image.cancelByTag
import app.map2.createIconTarget
import app.map4.GeoMath
import app.map4.LatLng2
import app.map4.LatLngBounds as LatLngBounds2
import app.map4.MapVisualState
import app.map5.removeQuietly as removeMarker
import map.MapPresenter
import app.mapmodels.POIAnnotationTemplateInfo
import app.mapmodels.Poi
import app.maps.MapsGeometry
import app.maps.moveCamera
import app.maps.toLatLng
import app.maps.toMapBounds
import app.mvi.UiBinder
import com.jakewharton.rxrelay2.Relay
import com.jakewharton.rxrelay2.PublishRelay as Relay2
import app.resources.ResourceIds
import app.transit.BitmapDescriptorCacheKey
import com.gojuno.koptional.Optional
import poi.marker.PoiMarkerSpec
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.squareup.picasso.Target
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.io.IOException

class PoiMapController(mapView: MapView, mapVisualStateChanges: Observable<Optional<MapVisualState>>) :
    MapPresenter<ScreenState, PoiMapAction, MapState>() {

    /**
     * Message builders called inside kotlin-logging lambdas, so each string is built only when
     * that log level is enabled.
     */
    companion object {
        private fun logClearSelection() = "clearSelection()"

        private fun logDeselectPoi(poiID: String) = "de-select POI ID: $poiID"

        private fun logSelectedMarkerAlready(marker: Marker) = "selectedPOIMarker is already ${marker.tag}"

        private fun logLoadMarkerIcon(poi: PoiMarkerSpec) = "loadMarkerIcon called with poi=$poi"

        private fun logCacheHit(key: BitmapDescriptorCacheKey) = "Cache HIT: ${key.iconSource}"

        private fun logCacheMiss(key: BitmapDescriptorCacheKey) = "Cache MISS: ${key.iconSource}"

        private fun logIconLoadFailure(
            marker: Marker,
            template: POIAnnotationTemplateInfo,
            e: Exception?
        ) = "failed to load bitmap for marker=$marker, " +
                "template.icon.placeHolderColor=${template.icon.placeHolderColor}, exception=$e"

        private fun logEffect(g: MapState) = "effect: $g"

        private fun logState(h: ScreenState) = "state: $h"

        private fun logSetPois(c: PoiMarkerSpec?, poiMarkers: List<PoiMarkerSpec>) =
            "setPOIsOnMap called with selectedPoiMarker=$c, poiMarkers=$poiMarkers"

        private fun logUserClick(c: PoiMarkerSpec?, a: CachedMarker?) =
            "clicking on behalf of user: selectedPoiMarker: $c, selectedMarker: $a"

        private fun logSetSelectedPoi(value: Poi?, controller: PoiMapController) =
            "setting selectedPOI to value=$value, was field=${controller.selectedPoi}"

        /**
         * An empty Optional becomes UpdateMapVisualState(null), so the presenter also sees the
         * visual state being cleared.
         */
        private fun toMapAction(it: Optional<MapVisualState>) = PoiMapAction.UpdateMapVisualState(it.toNullable())
    }

    /**
     * Currently selected POI, persisted across saved view states.*/
    var selectedPoi: Poi? = null
        set(value) {
            // Only changes are logged; the assignment below runs on every set, equal value or not.
            if (value != field)
                DebugLog.logger.debug { logSetSelectedPoi(value, controller = this@PoiMapController) }
            field = value
        }

    /**
     * Marker of the last accepted click; selectMarker compares against it to ignore a repeated
     * click on the same marker.
     */
    private var selectedMarker: Marker? = null

    /**
     * A PublishRelay emits only to current subscribers, so actions accepted before actionStream is
     * subscribed are not replayed.
     */
    private val actions: Relay<PoiMapAction> = Relay2.create()

    private val actionStream: Observable<PoiMapAction> = actions.mergeWith(mapVisualStateChanges.map(::toMapAction))

    private val textSizer = TextAutoSizer()

    private val converter: GeoMath = MapsGeometry()

    private val resources = mapView.resources

    private val minTextSize: Int =
        resources.getDimensionPixelSize(DimenIds.minTextSize)

    private val maxTextSize: Int =
        resources.getDimensionPixelSize(DimenIds.maxTextSize)

    /**
     * Descriptors shared across markers whose specs produce the same render key; handed to
     * createIconTarget so loads can fill it.
     */
    private val iconCache = HashMap<BitmapDescriptorCacheKey, BitmapDescriptor>(50)

    /**
     * POI id to its marker and pending icon Target; the Target stays non-null only while a load
     * started on a cache miss has not reported back.
     */
    private val markersById = HashMap<String, CachedMarker>(100)

    private val effectConsumer: Function<Observable<MapState>, Disposable> =
        UiBinder.uiReaction { g ->
            DebugLog.logger.debug { logEffect(g) }
            // MoveMapCameraState needs the map attached, since requireNotNull throws otherwise.
            when (g) {
                is MapState.MoveMapCameraState -> requireNotNull(map).googleMap.moveCamera(g.position.toLatLng(), false)
                is MapState.ErrorState -> {
                    // Any IOException subclass, such as a SocketTimeoutException, maps to the
                    // network message; every other throwable maps to the generic one.
                    val messageId = when (g.throwable) {
                        is IOException -> ResourceIds.networkError
                        else -> ResourceIds.genericError
                    }
                    showMessage(messageId)
                }
            }
        }

    /**
     * Failure callback of the icon load: with a placeholder colour it shows a solid sz by sz2
     * block, passed through l so any overlay text still appears; without one the marker keeps its
     * current icon and visibility.
     */
    private fun handleIconFailure(
        marker: Marker,
        template: POIAnnotationTemplateInfo,
        controller: PoiMapController,
        poi: PoiMarkerSpec,
        sz: Int,
        sz2: Int,
        l: (Bitmap) -> Bitmap,
        e: Exception?,
        drawable: Drawable?
    ) {
        DebugLog.logger.warn { logIconLoadFailure(marker, template, e) }
        val placeHolderColor = template.icon.placeHolderColor
        placeHolderColor?.let {
            val im = Bitmap.createBitmap(sz, sz2, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(im)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = it
            paint.style = Paint.Style.FILL
            canvas.drawPaint(paint)
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(l(im)))
            marker.isVisible = true
        }
        // The entry is replaced with target = null so clearAllMarkers and later passes no longer
        // treat the load as pending.
        controller.markersById[poi.poi.id]?.let {
            controller.markersById[poi.poi.id] = it.copy(target = null)
        }
    }

    /**
     * Success callback of the icon load; it only marks the entry's load as finished.
     */
    private fun resetCacheEntry(controller: PoiMapController, poi: PoiMarkerSpec, bitmap: Bitmap) {
        controller.markersById[poi.poi.id]?.let {
            controller.markersById[poi.poi.id] = it.copy(target = null)
        }
    }

    // Intentionally does nothing.
    private fun showMessage(message: Int?) {}

    /**
     * Clear all the current markers from the {@link GoogleMap}*/
    fun clearAllMarkers() {
        // Loads are cancelled only for entries still holding a Target; every marker is removed
        // from the map before the table is emptied.
        markersById.forEach { entry ->
            if (entry.value.target != null) {
                cancelByTag(entry.value.marker)
            }
            entry.value.marker.removeMarker()
        }
        markersById.clear()
    }

    fun deselectCurrent(): Boolean {
        DebugLog.logger.debug { logClearSelection() }
        // Returns true only when a POI was selected; deselectPoi then clears it and emits
        // ClearSelection.
        return selectedPoi?.id?.run { deselectPoi(this); true } ?: false
    }

    /**
     * Create a [Marker] based upon an existing POI.*/
    fun createMarker(googleMap: GoogleMap, poi: PoiMarkerSpec): Marker {
        // Markers start invisible and are shown once an icon is set; the spec is stored as the tag
        // so getPoiFromMarker can read it back.
        return requireNotNull(
            googleMap.addMarker(
                MarkerOptions().zIndex(poi.mapAnnotation.zIndex.toFloat())
                    .visible(false)
                    .position(LatLng2(poi.poi.coordinate.latitude, poi.poi.coordinate.longitude).toLatLng())
            )
        ).apply { tag = poi }
    }

    /**
     * If this POI is the selected one, clear the selection and emit [PoiMapAction.ClearSelection].*/
    fun deselectPoi(poiID: String) {
        DebugLog.logger.debug { logDeselectPoi(poiID) }
        // Proceeds only when the id matches either the selected POI or the spec tagged on the
        // selected marker, so deselecting any other POI changes nothing.
        if (selectedPoi?.id != poiID && selectedMarker?.getPoiFromMarker()?.poi?.id != poiID) return

        selectedMarker = null
        selectedPoi = null
        actions.accept(PoiMapAction.ClearSelection)
    }

    /**
     * Attach the POI overlay text to the bitmap.*/
    fun drawOverlayText(originalBitmap: Bitmap, overlay: String, color: Int): Bitmap {
        // A mutable copy is drawn on, so the source bitmap is left untouched; a bitmap with a null
        // config makes the !! throw.
        val tintedBitmap = originalBitmap.copy(originalBitmap.config!!, true)
        val canvas = Canvas(tintedBitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = color
        val bounds = Rect()
        paint.getTextBounds(overlay, 0, overlay.length, bounds)
        // Space left after the text measured at the paint's default size; for a 48 px wide bitmap
        // and 20 px wide text this gives 28.
        val maxWidth = tintedBitmap.width - bounds.width()
        val maxHeight = tintedBitmap.height - bounds.height()
        // The auto sizer receives the min and max sizes from dimension resources together with the
        // leftover space.
        paint.textSize = textSizer.computeAutoSize(overlay, minTextSize, maxTextSize, paint, maxWidth, maxHeight).toFloat()
        paint.textAlign = Paint.Align.CENTER
        // CENTER alignment centres horizontally at x; y offsets the baseline by half of descent
        // plus ascent, e.g. height 48, ascent -12, descent 4 gives 24 + 4 = 28.
        canvas.drawText(
            overlay,
            (canvas.width / 2).toFloat(),
            canvas.height / 2 - (paint.descent() + paint.ascent()) / 2,
            paint
        )
        return tintedBitmap
    }

    /**
     * Converts the map's visible region to the map4 bounds type; throws if no map is attached.
     */
    fun currentBounds(): LatLngBounds2 =
        requireNotNull(map).googleMap.projection.visibleRegion.latLngBounds.toMapBounds()

    /**
     * Select the marker by setting the mapState to include the marker*/
    fun selectMarker(clickedMarker: Marker): Boolean {
        // Clicks on markers without a PoiMarkerSpec tag fall through to false.
        val c = clickedMarker.getPoiFromMarker()
        if (c != null) {
            if (selectedMarker == clickedMarker) {
                DebugLog.logger.debug { logSelectedMarkerAlready(clickedMarker) }
                return false
            }

            // The spec is resolved for the zoom derived from the current bounds; a null or
            // invisible result leaves the selection unchanged and returns false.
            c.resolveForRadius(converter.zoomFor(currentBounds()))?.let {
                if (it.isVisible) {
                    selectedMarker = clickedMarker
                    selectedPoi = c.poi

                    // The resolved spec, not the tagged one, is what the action carries.
                    actions.accept(PoiMapAction.SelectPOIMarker(it))
                    return true
                }
            }
        }

        return false
    }

    /**
     * Set the marker icon by leveraging displaying a cached bitmap
     * and registering a callback for when the image asynchronously loads.
     * The callback should set the bitmap to the GoogleMap marker.*/
    fun loadMarkerIcon(marker: Marker, poi: PoiMarkerSpec): Target? {
        DebugLog.logger.debug { logLoadMarkerIcon(poi) }
        val template = poi.template
        val overlay = poi.poi.overlay
        // Specs with equal render keys share one cached descriptor.
        val cacheKey = poi.getRenderSpecValue()
        // On a hit no Target is returned, so the caller stores null and there is nothing to cancel
        // later.
        if (iconCache.containsKey(cacheKey)) {
            DebugLog.logger.debug { logCacheHit(cacheKey) }
            val descriptor = requireNotNull(iconCache[cacheKey])
            marker.setIcon(descriptor)
            marker.isVisible = true
            return null
        }
        DebugLog.logger.debug { logCacheMiss(cacheKey) }
        val sz = resources.dpToPx(template.icon.size.width.toFloat()).toInt()
        val sz2 = resources.dpToPx(template.icon.size.height.toFloat()).toInt()

        // Overlay text is drawn only when the POI has an overlay; the failure path reuses this
        // function for the placeholder.
        val converter2: (Bitmap) -> Bitmap = { bitmap ->
            when (val s = overlay) {
                null -> bitmap
                else -> drawOverlayText(bitmap, s, template.textColor)
            }
        }

        // The returned Target is what setPoisOnMap stores in CachedMarker for later cancellation.
        return marker.createIconTarget(
            poi.template.icon.url,
            sz, sz2,
            iconCache, cacheKey,
            converter2,
            { bitmap -> resetCacheEntry(this, poi, bitmap) },
            { e, drawable ->
                handleIconFailure(
                    marker,
                    template,
                    this,
                    poi,
                    sz,
                    sz2,
                    converter2,
                    e,
                    drawable
                )
            },
            DebugLog.logger
        )
    }

    fun release() {
        // Deselecting first means a ClearSelection action is emitted while markers still exist.
        deselectCurrent()
        clearAllMarkers()
    }

    override fun effectReaction(): Function<Observable<MapState>, Disposable> = effectConsumer

    /**
     * Restore the last selected POI, if it was retained.*/
    fun restoreState(savedViewState: Bundle?) {
        // A null bundle or a missing key leaves no selected POI; the key must match the one used
        // in saveState.
        selectedPoi = savedViewState?.getParcelable<Poi>("MapController.key.poi")
    }

    /**
     * Save the currently selected POI value.*/
    fun saveState(outState: Bundle) {
        outState.putParcelable("MapController.key.poi", selectedPoi)
    }

    override fun actionStream(): Observable<PoiMapAction> = actionStream

    override fun getDisposer(): Function<Observable<ScreenState>, Disposable> =
        UiBinder.uiReaction { h ->
            DebugLog.logger.debug { logState(h) }
            when (h) {
                ScreenState.InitialState -> {
                    // no-op
                }

                is ScreenState.ContentState -> {
                    setPoisOnMap(h.poiMarkerSpecs, h.selectedPOI)
                }
            }
        }

    /**
     * Set all the POIs on the [GoogleMap] and support the specially selected marker.*/
    fun setPoisOnMap(poiMarkerSpecs: List<PoiMarkerSpec>, selectedPoiMarker: PoiMarkerSpec?) {
        DebugLog.logger.debug { logSetPois(selectedPoiMarker, poiMarkerSpecs) }
        // Keyed by POI id; with duplicate ids the later spec wins, and the selected spec then
        // overrides or adds its own entry.
        val poiMarkers = poiMarkerSpecs.associateBy(keySelector = { it.poi.id }, valueTransform = { it }).toMutableMap()
        selectedPoiMarker?.apply { poiMarkers[this.poi.id] = this }
        // Ids no longer present lose their marker and have their load cancelled before leaving the
        // table.
        markersById.keys.minus(poiMarkers.keys).forEach {
            markersById[it]?.marker?.removeMarker()
            markersById[it]?.let { cached -> cancelByTag(cached.marker) }
            markersById.remove(it)
        }
        poiMarkers.values.forEach { c ->
            val cached = markersById[c.poi.id]
            if (cached != null) {
                // An existing marker is retagged, moved and reloaded only when its spec differs,
                // which keeps unchanged markers from flickering.
                if (cached.marker.getPoiFromMarker() != c) {
                    cached.marker.apply {
                        tag = c
                        position =
                            LatLng2(c.poi.coordinate.latitude, c.poi.coordinate.longitude).toLatLng()
                        zIndex = c.mapAnnotation.zIndex.toFloat()
                        markersById[c.poi.id] = CachedMarker(this, loadMarkerIcon(this, c))
                    }
                }
            } else {
                // Creating a new marker needs the map attached, since requireNotNull throws
                // otherwise.
                val marker = with(requireNotNull(map)) {
                    createMarker(googleMap, c)
                }
                markersById[c.poi.id] = CachedMarker(marker, loadMarkerIcon(marker, c))
            }
        }

        // After syncing, the selected spec's marker is passed to updateMarker with true.
        selectedPoiMarker?.let {
            markersById[selectedPoiMarker.poi.id]?.let {
                DebugLog.logger.debug { logUserClick(selectedPoiMarker, it) }
                with(requireNotNull(map)) {
                    updateMarker(it.marker, true)
                }
            }
        }
    }

    /**
     * Returns null for any marker whose tag is not a PoiMarkerSpec.
     */
    fun Marker.getPoiFromMarker(): PoiMarkerSpec? = tag as? PoiMarkerSpec
}

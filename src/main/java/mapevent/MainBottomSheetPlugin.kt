/*
 * Links the map's visible area to nearby-events data and decides whether the nearby-events sheet
 * is offered as the main bottom sheet. initialize must be called first. It launches two coroutines
 * in the caller's scope. The first turns each map visual state into a center coordinate and a zoom
 * value and pushes them to the repository provider. The second watches the provider's status and
 * installs or removes the sheet. The auto-show flag is shared state read on each status change, so
 * setAutoShowAllowed affects later emissions.
 */
package mapevent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import app.map4.GeoMath
import app.map4.MapVisualState
import app.model.Coordinate
import app.nearby.events.NearbyEventsPaginatedRepositoryProvider
import app.tracking.Tracker
import app.norretor.sheet.RouterBasedBottomSheetManager
import kotlinx.coroutines.rx2.asFlow
import io.reactivex.Observable
import place.EventSelection

class MainBottomSheetPlugin(
    private val mapVisualStream: Observable<MapVisualState>,
    private val nearbyEventsPaginatedRepositoryProvider: NearbyEventsPaginatedRepositoryProvider,
    private val latLngCalculator: GeoMath,
    private val analyticsTracker: Tracker
) {

    /**
     * Read on every status emission, not only at initialize, so a change made later applies to the
     * next status.
     */
    private var allowAutoShowMainBottomSheet = false
    private var bottomSheetManager: RouterBasedBottomSheetManager? = null

    fun initialize(
        bottomSheetManager: RouterBasedBottomSheetManager,
        coroutineScope: CoroutineScope,
        onEventSelected: (EventSelection) -> Unit,
        allowAutoShowMainBottomSheet: Boolean
    ) {
        bottomSheetLogger.debug { "initialize" }

        // One sheet instance is shared by every status emission, so the sheet's own controller
        // cache carries over between them.
        val nearbyEventsSheet = NearbyEventsSheet(onEventSelected, analyticsTracker)
        this.allowAutoShowMainBottomSheet = allowAutoShowMainBottomSheet
        this.bottomSheetManager = bottomSheetManager

        coroutineScope.launch {
            // collectLatest abandons work for an older map state when a newer one arrives.
            mapVisualStream.asFlow().collectLatest { mapVisualState ->
                bottomSheetLogger.debug { "Got new MapVisualState: $mapVisualState" }
                // The zoom computed from the bounds is passed unchanged as the radius argument
                // below.
                val zoomLevel = latLngCalculator.zoomFor(mapVisualState.latLngBounds)
                val location = mapVisualState.latLngBounds.let {
                    latLngCalculator.centerOf(it).let {
                        Coordinate(
                            latitude = it.latitude,
                            longitude = it.longitude
                        )
                    }
                }
                nearbyEventsPaginatedRepositoryProvider.updateArea(
                    coordinate = location,
                    radius = zoomLevel
                )
            }
        }

        coroutineScope.launch {
            bottomSheetLogger.debug { "collecting nearby events..." }
            // distinctUntilChanged skips repeated equal statuses, and conflate keeps only the
            // newest one while collection is busy.
            nearbyEventsPaginatedRepositoryProvider.status.distinctUntilChanged().conflate()
                .collectLatest {
                    if (it.eventsInAreaApplicable) {
                        bottomSheetLogger.debug { "Setting up main sheet.." }
                        // This is the initialize parameter, which shadows the field of the same
                        // name.
                        bottomSheetManager
                            .setMainSheet(NearbyEventsSheet::class) { nearbyEventsSheet }
                        // Auto-show happens only after the sheet is registered as the main sheet.
                        if (isAutoShowAllowed()) {
                            bottomSheetLogger.debug { "Auto-Showing main sheet.." }
                            bottomSheetManager.autoShowMainSheet(nearbyEventsSheet)
                        }
                    } else {
                        bottomSheetLogger.debug { "Removing main sheet support.." }
                        // When area events do not apply, main-sheet support is withdrawn.
                        bottomSheetManager.resetMainSheet()
                    }
                }
        }
    }

    fun isAutoShowAllowed(): Boolean = allowAutoShowMainBottomSheet

    fun setAutoShowAllowed(allowed: Boolean) {
        allowAutoShowMainBottomSheet = allowed
    }
}

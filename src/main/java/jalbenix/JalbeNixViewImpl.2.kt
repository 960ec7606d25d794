package jalbenix

import analytics.AnalyticsProperty
import analytics.AnalyticsTracker
import android.app.AlertDialog
import android.view.ContextThemeWrapper
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import bearing.BearingProvider
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxrelay2.PublishRelay
import com.velrilia.app.conductor.ControllerContainer
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import components.AppButton
import app.ui.components.AppOutlinedButton
import app.ui.components.AppOutlinedButtonVariant
import components.MediumHorizontalSpacer
import components.SmallHorizontalSpacer
import databinding.ControllerJourneyDetailBinding
import dialogs.LocationPermissionDeniedDialog
import dialogs.NotificationPermissionDeniedDialog
import geo.Coordinates
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import item.JalbeNixItem
import itemviews.JourneyItemsFactory
import app.journey.JourneyLeg
import journeymap.JourneyStopMarkers
import journeymap.LegPolyline
import journeymap.LegPolylineOptions
import journeymap.MapSettings
import journeymap.StopMarker
import journeymap.addStopMarkers
import journeymap.applySettings
import journeymap.bitmapDescriptorFromVector
import journeymap.drawLegs
import journeymap.toPolylineStyle
import app.journey.model.Journey
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import jalbenix.ObviVioAction
import obvivio.ObviVioEvent
import obvivio.ObviVioState
import obvivio.MyLocationMarker
import obvivio.isTracking
import app.location2.LocationProvider
import locationsettings.LocationSettingsManager
import locationsettings.LocationSettingsResult
import mappadding.MapPaddingHandler
import mu.KotlinLogging
import mvi.MviView
import navigation.findRouter
import navigation.push
import ondemand.OnDemandBookingController
import ondemandargs.OnDemandBookingArgs
import permissions.Permission
import translations.R
import viewext.findActivity
import viewext.hasPermission
import design.R as DesignR
import icons.R as IconsR
import mapstyle.R as MapStyleR

private val logger = KotlinLogging.logger {}

/**
 * MVI view for a journey's details: a map with leg polylines and stop markers, plus a bottom sheet
 * with the journey row, items and action buttons. User input leaves as events through eventRelay;
 * effects are handled in handleEffect.
 */
class JalbeNixViewImpl(
    private val binding: ControllerJourneyDetailBinding,
    private val jalbeNixNavigation: JalbeNixNavigation,
    private val vehicleJourneyMapRenderer: VehicleJourneyMapRenderer,
    private val lifecycle: Lifecycle,
    private val locationSettingsManager: LocationSettingsManager,
    private val bearingProvider: BearingProvider,
    private val locationProvider: LocationProvider,
    private val analyticsTracker: AnalyticsTracker,
    private val compositeDisposable: CompositeDisposable,
) : MviView<JalbeNixEvent, JalbeNixViewState, JalbeNixEffect>, OnMapReadyCallback {

    private val root: ControllerContainer = binding.root
    private val itemClicks: PublishRelay<JalbeNixItem> = PublishRelay.create()
    private var legPolylines: List<LegPolyline> = emptyList()
    private val section = Section()
    private var polylines: Set<Polyline> = emptySet()
    /**
     * The root must already be attached to a view tree with a lifecycle owner when this is
     * constructed, or this throws.
     */
    private val lifecycleOwner: LifecycleOwner = requireNotNull(root.findViewTreeLifecycleOwner())

    private var googleMap: GoogleMap? = null
    private var mapPaddingHandler: MapPaddingHandler? = null
    private var mapSettings: MapSettings? = null
    private var stopMarkers: JourneyStopMarkers? = null

    // Job that places the "my location" marker while a live journey is tracked
    private var myLocationJob: Job? = null

    // Job that follows the device bearing for the "my location" marker
    private var bearingJob: Job? = null
    private var myLocationMarker: MyLocationMarker? = null

    init {
        // Item clicks from the list rows become ItemClicked events; the subscription lives in
        // compositeDisposable.
        compositeDisposable += itemClicks.subscribe { item ->
            eventRelay.accept(JalbeNixEvent.ItemClicked(item))
        }

        val adapter = GroupAdapter<GroupieViewHolder>()
        adapter.add(section)
        binding.recyclerView.adapter = adapter

        binding.mapView.getMapAsync(this)

        val owner = requireNotNull(binding.root.findViewTreeLifecycleOwner())
        // MapView only gets onResume while the owner is RESUMED. When it drops below RESUMED, the
        // block is cancelled and the finally calls onPause. awaitCancellation keeps the block
        // suspended until then, and onResume runs again on every return to RESUMED.
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                binding.mapView.onResume()
                try {
                    awaitCancellation()
                } finally {
                    binding.mapView.onPause()
                }
            }
        }
        // On destroy, ViewDestroyed is sent and the map reference dropped, so any later render
        // skips map drawing.
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                eventRelay.accept(JalbeNixEvent.ViewDestroyed)
                googleMap = null
            }
        })
    }

    private var legs: List<JourneyLeg> = emptyList()

    override fun onMapReady(googleMap: GoogleMap) {
        mapSettings?.let { googleMap.applySettings(it) }

        // Stop markers are shown by zoom level: minor stops from 15 up, major stops from 13 up. At
        // zoom 14 only major stops are visible; at 12 neither is.
        googleMap.setOnCameraIdleListener {
            val zoom = requireNotNull(googleMap).cameraPosition.zoom
            logger.debug { "onCameraIdle: zoomLevel: $zoom" }
            val markers = stopMarkers
            if (markers != null) {
                for (marker in markers.minorMarkers) {
                    marker.isVisible = zoom >= 15.0f
                }
                for (marker in markers.majorMarkers) {
                    marker.isVisible = 13.0f <= zoom
                }
            }
        }

        // Created once for the first map delivered; later calls keep the existing handler.
        if (mapPaddingHandler == null) {
            mapPaddingHandler = MapPaddingHandler(googleMap, binding.icon, binding.bottomSheet)
        }

        googleMap.uiSettings.isMyLocationButtonEnabled = false
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(binding.root.context, MapStyleR.raw.style_map_enhanced))
        // Tapping the map or panning it by gesture collapses the sheet; programmatic camera moves
        // do not.
        googleMap.setOnMapClickListener { collapseBottomSheet() }
        googleMap.setOnCameraMoveStartedListener { reason ->
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                collapseBottomSheet()
            }
        }
        googleMap.isBuildingsEnabled = true
        // Returning true consumes marker taps, so the map neither centres on the marker nor opens
        // an info window.
        googleMap.setOnMarkerClickListener { true }

        // The built-in location dot is only used while no live journey marker is shown
        compositeDisposable += locationSettingsManager.observeLocationSettings(true)
            .filter { myLocationMarker == null }
            .subscribe { result ->
                googleMap.isMyLocationEnabled = when (result) {
                    // Only SUCCESS enables the built-in dot; every other result and null disable
                    // it.
                    LocationSettingsResult.SUCCESS -> true
                    LocationSettingsResult.PLAY_SERVICES_OUTDATED,
                    LocationSettingsResult.PLAY_SERVICES_NOT_AVAILABLE,
                    LocationSettingsResult.LOCATION_PERMISSION_NEVER_REQUESTED,
                    LocationSettingsResult.LOCATION_PERMISSION_DENIED,
                    LocationSettingsResult.LOCATION_PERMISSION_DENIED_WITH_NEVER_ASK_AGAIN,
                    LocationSettingsResult.LOCATION_NOT_ENABLED,
                    LocationSettingsResult.UNKNOWN_STATE,
                    null -> false
                }
            }

        // An empty set means content arrived before the map was ready, so the legs and stops
        // cached by render are drawn now. If no content has been rendered yet, legPolylines and
        // legs are still empty and nothing is drawn.
        if (polylines.isEmpty()) {
            polylines = googleMap.drawLegs(
                legPolylines,
                binding.root.context as ContextThemeWrapper,
                LegPolylineOptions(true, false),
            )
            stopMarkers = googleMap.addStopMarkers(legs.toStopMarkers(), root)
        }
        // googleMap is assigned only after drawing, so render skips all map work until this point.
        // MapReady is sent last, once the map is usable.
        this.googleMap = googleMap
        eventRelay.accept(JalbeNixEvent.MapReady)
    }

    private fun handleEffect(effect: JalbeNixEffect) {
        when (effect) {
            is JalbeNixEffect.OnDemand.StartBooking -> {
                analyticsTracker.trackEvent("OnDemandStartBooking")
                binding.root.findRouter().push(
                    OnDemandBookingController(OnDemandBookingArgs(effect.origin, effect.destination)).asTransaction(),
                )
            }

            is JalbeNixEffect.ShowLegDetails -> jalbeNixNavigation.openLegDetails(effect.leg)
            is JalbeNixEffect.ShowStop -> jalbeNixNavigation.openStop(effect.stop)
            is JalbeNixEffect.ShowLine -> jalbeNixNavigation.openLine(effect.line)
            is JalbeNixEffect.ShowDepartures -> jalbeNixNavigation.openDepartures(effect.departures)
            is JalbeNixEffect.ShowVehicle -> jalbeNixNavigation.openVehicle(effect.vehicle)
            is JalbeNixEffect.OnDemand.ShowBooking -> jalbeNixNavigation.openOnDemandBooking(effect.booking)
            is JalbeNixEffect.OnDemand.ShowPayment -> jalbeNixNavigation.openOnDemandPayment()
            is JalbeNixEffect.OnDemand.ShowProfile -> jalbeNixNavigation.openOnDemandProfile()
            JalbeNixEffect.ShowLocationPermissionDenied ->
                binding.root.findRouter().push(LocationPermissionDeniedDialog.create())

            JalbeNixEffect.ShowNotificationPermissionDenied ->
                binding.root.findRouter().push(NotificationPermissionDeniedDialog.create())
        }
    }

    private fun render(state: JalbeNixViewState) {
        when (state) {
            is JalbeNixViewState.Content -> {
                // Cached so that onMapReady can apply the settings if the map is not ready yet.
                mapSettings = state.mapSettings
                googleMap?.applySettings(state.mapSettings)
                with(binding) {
                    renderVehicles(state.journey)

                    val newLegPolylines = state.journey.legs.map { leg ->
                        LegPolyline(
                            leg.coordinates.map { LatLng(it.latitude, it.longitude) },
                            leg.color,
                            leg.mode.lineStyle.toPolylineStyle(root.resources),
                            leg.isWalk,
                        )
                    }
                    // Redraw the polylines only when the legs have changed
                    if (legPolylines.hashCode() != newLegPolylines.hashCode()) {
                        legPolylines = newLegPolylines
                        for (polyline in polylines) {
                            polyline.remove()
                        }
                        polylines = emptySet()
                    }

                    // Null unless live journey state is Available. That covers both the marker
                    // handling and the warning box.
                    val obviVio = state.obviVio as? ObviVioState.Available
                    val map = googleMap
                    if (map != null) {
                        // The polylines, destination marker and stop markers are drawn only when
                        // the set is empty. That happens on the first render with a map, or after
                        // the legs changed.
                        if (polylines.isEmpty()) {
                            polylines = map.drawLegs(
                                legPolylines,
                                binding.root.context as ContextThemeWrapper,
                                LegPolylineOptions(true, false),
                            )
                            val descriptor = binding.root.context.bitmapDescriptorFromVector(
                                DesignR.drawable.ic_destination_marker,
                                24.0f,
                            )
                            // Content needs at least one leg, and the last leg needs at least one
                            // point. An empty list throws here.
                            val destination = legPolylines.last().points.last()
                            val options = MarkerOptions().icon(descriptor).position(destination).anchor(0.5f, 0.5f)
                            map.addMarker(options)
                            stopMarkers = map.addStopMarkers(state.journey.legs.toStopMarkers(), root)
                        }
                        // The first leg needs at least one coordinate; it is the fallback position
                        // for the live marker.
                        val journeyStart = state.journey.legs.first().coordinates.first()
                        handleMyLocationInJourneyMarker(obviVio, journeyStart, requireNotNull(googleMap))
                    }

                    // Kept so that onMapReady can place stop markers when content arrives before
                    // the map.
                    legs = state.journey.legs
                    section.update(
                        JourneyItemsFactory.create(state.items, itemClicks, jalbeNixNavigation::openStop),
                    )
                }
            }
        }
    }

    private fun handleMyLocationInJourneyMarker(
        obviVioContent: ObviVioState.Available?,
        journeyStart: Coordinates,
        map: GoogleMap,
    ) {
        // While tracking, the built-in location dot is replaced by a MyLocationMarker. Otherwise
        // any marker is removed and the dot comes back.
        if (obviVioContent.isTracking()) {
            val locationJob = myLocationJob
            // A new location job starts only if none is active. The repeatOnLifecycle inside keeps
            // the job active until the owner's scope ends, so later renders reuse it instead of
            // adding markers.
            if (locationJob == null || !locationJob.isActive) {
                myLocationJob = lifecycleOwner.lifecycleScope.launch {
                    val currentLocation = when (
                        val result = locationProvider.getCurrentLocation(LocationProvider.Priority.PRIORITY_HIGH_ACCURACY)
                    ) {
                        is LocationProvider.Result.Success -> result.location?.let { location ->
                            Coordinates(location.latitude, location.longitude)
                        }

                        is LocationProvider.Result.Failure -> null
                    }
                    // The built-in dot is turned off here, and once myLocationMarker is set, the
                    // location settings subscription in onMapReady stops toggling it.
                    map.isMyLocationEnabled = false
                    // Fall back to the start of the journey when the current location is unknown
                    val marker = MyLocationMarker(
                        10.0f,
                        currentLocation ?: journeyStart,
                        0.0f,
                        root.findActivity()!!,
                        map,
                        lifecycleOwner.lifecycleScope,
                    )
                    // Without a current fix the marker sits at the journey start and is flagged as
                    // approximate.
                    if (currentLocation == null) {
                        marker.markAsApproximate()
                    }
                    myLocationMarker = marker
                    // Position updates are collected only while RESUMED and resume automatically
                    // on return.
                    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        locationProvider.locationUpdates(LocationProvider.Priority.PRIORITY_HIGH_ACCURACY)
                            .collect { location ->
                                myLocationMarker?.updatePosition(Coordinates(location.latitude, location.longitude))
                            }
                    }
                }
            }
            if (obviVioContent?.heading == null || obviVioContent.heading is ObviVioState.Heading.Fixed) {
                bearingJob?.cancel()
            }
            when (val heading = obviVioContent?.heading) {
                // Device bearing is followed by a single job; repeated renders with Device heading
                // do not start a second one.
                ObviVioState.Heading.Device -> {
                    val job = bearingJob
                    if (job == null || !job.isActive) {
                        bearingJob = lifecycleOwner.lifecycleScope.launch {
                            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                                bearingProvider.bearingUpdates().collect { bearing ->
                                    myLocationMarker?.updateBearing(bearing)
                                }
                            }
                        }
                    }
                }

                is ObviVioState.Heading.Fixed -> {
                    bearingJob?.cancel()
                    myLocationMarker?.updateBearing(heading.bearing.toFloat())
                }

                null -> bearingJob?.cancel()
            }
        } else {
            // Cancelling before removal stops position updates from reaching a removed marker;
            // myLocationMarker is nulled as well.
            myLocationJob?.cancel()
            myLocationMarker?.remove()
            myLocationMarker = null
            myLocationJob = null
            // The built-in dot comes back only if fine location permission is granted.
            map.isMyLocationEnabled = root.context.hasPermission(Permission.ACCESS_FINE_LOCATION)
        }
    }

    /**
     * Draws vehicles only once both lifecycles are started and only if the map exists by then.
     * Without a map nothing is drawn.
     */
    private fun renderVehicles(journey: Journey) {
        lifecycle.coroutineScope.launchWhenStarted {
            binding.root.findViewTreeLifecycleOwner()?.lifecycle?.coroutineScope?.launchWhenStarted {
                googleMap?.let { map -> vehicleJourneyMapRenderer.render(map, journey) }
            }
        }
    }

    // Maps the intermediate stops of every leg to markers drawn in the leg's color
    private fun List<JourneyLeg>.toStopMarkers(): List<StopMarker> {
        val markers = ArrayList<StopMarker>()
        for (leg in this) {
            // Legs without stops add no markers; only intermediate stops are used, coloured by
            // their leg.
            val stops = leg.stops?.intermediateStops ?: emptyList()
            markers.addAll(stops.map { stop -> StopMarker(stop.name ?: "", stop.position, leg.color) })
        }
        return markers
    }
}

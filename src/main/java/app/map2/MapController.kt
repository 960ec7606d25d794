package app.map2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.base.BaseBindingFragment
import app.binding4.MapScreenBinding
import app.di.screens.LocationBottomSheetPresenter
import app.di.modules.MapControlPanelConfigurationToggle
import app.di.modules.MapFilterConfigurationToggle
import app.ext.toHexColor
import app.host.TripDetailHost
import app.inject.PromoTrigger
import app.location.AppUpdateFlow
import app.location.LocationPrompt
import app.location2.Location2
import app.location2.LocationProvider
import app.location2.locationOrNull
import app.location2.locationUpdatesOrNull
import app.map.PoiDetailsSheetController
import app.map.PoiMapController
import app.map.PoiMapStore
import app.map3.StopBottomSheet
import app.map3.StopsMapViewModel
import app.map4.LatLng2
import app.map5.MapLifecycleListener
import app.map5.MapTypeRepository
import app.map5.MapVisualStateTracker
import app.map5.ZoomSpec
import app.maps.locator.PelvoDexMapViewModel
import app.maps.locator.TripDetailPanel
import app.maps.moveCameraToPoint
import app.nav.DordeNexListener
import app.nav.PlanJourneyNavDirection
import app.norretor.model.Alert
import app.norretor.model.Vehicle
import app.norretor.selection.PlaceSelectionListener
import app.norretor.sheet.RouterBasedBottomSheetManager
import app.support.model.ReportProblemUrl
import app.transit.MapUiModel
import app.transit.StopMarker
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.velrilia.mobility.app.norretor.PlanJourneySelection
import com.velrilia.mobility.app.webview.VanillaWebViewController
import dk.velrilia.projects.dart.R
import injection.inject
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.plusAssign
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import mapevent.MainBottomSheetPlugin
import navigation.NavigationHost
import navigation2.SimpleNavOptions
import navigation2.findController
import ondemand3.OnDemandZonesMapPresenter
import ondemand3.OnDemandZonesMapViewModel
import place.EventSelection
import poi.marker.PoiMarkerSpec
import timing.IntervalSource
import app.mvi.UiBinder.uiReaction

/** The system maps button of the map layout (the binding has no field for it). */
internal val MapScreenBinding.systemMaps: View get() = root.findViewById(R.id.system_maps)

/**
 * The Travel tools tab ("app://plan"), the map that [mapReadyCoroutine] sets up as `controllerImpl`: it holds what the
 * set-up and its lambdas and collectors read and call (the map layers, the bottom-sheet manager, the selections handed in
 * by the args, the buttons' requests), and it is the [MapEvents] view of [MapViewModel].
 */
class MapController(args: Bundle?) : BaseBindingFragment<MapScreenBinding>(args), map.MapController, MapEvents, DordeNexListener, TripDetailHost, PlaceSelectionListener {

    constructor() : this(null)

    lateinit var viewModel: MapViewModel
    internal lateinit var stopsMapViewModel: StopsMapViewModel
    lateinit var pelvoDexMapViewModel: PelvoDexMapViewModel
    internal lateinit var poiMapViewModel: PoiMapStore
    internal lateinit var onDemandZonesMapViewModel: OnDemandZonesMapViewModel
    lateinit var shouldShowReportProblemPromo: PromoTrigger
    lateinit var navigation: NavigationHost
    lateinit var mainBottomSheetPlugin: MainBottomSheetPlugin
    lateinit var mapVisualStateTracker: MapVisualStateTracker
    lateinit var mapControlPanelConfigurationToggle: MapControlPanelConfigurationToggle
    lateinit var mapFilterConfigurationToggle: MapFilterConfigurationToggle
    lateinit var bearingProvider: IntervalSource
    lateinit var mapTypePreference: MapTypeRepository
    lateinit var locationProvider: LocationProvider
    lateinit var appUpdateFlow: AppUpdateFlow
    lateinit var tripPolyLineHelper: TripPolyLineHelper

    internal var stopsMapView: app.map3.MapController? = null
    internal var poiMapView: PoiMapController? = null
    internal var zonesMapView: OnDemandZonesMapPresenter? = null
    internal var mapVisualStateSource: MapVisualStateSource? = null
    internal var bottomSheetController: RouterBasedBottomSheetManager? = null
    var bottomSheetCallback: BottomSheetStateCallback? = null
    var mapPadding: GoogleMapPaddingControl? = null
    /** The marker of the user's own location, moved and turned by [LocationCollector] and [ZoomLevelCollector]. */
    var tripPolylines: AnimatedMarker? = null
    var isUserCameraControl = false

    var selectedVehicle: Vehicle? = args?.getParcelable("MapController.key.vehicle")
    var selectedTrip: MapTripArgs? = args?.getTrip()
    var eventSelection: EventSelection? = args?.getParcelable("MapController.event.selection")
    var pickedLocation: LatLng? = null
    private var pickedLocationMarker: Marker? = null

    val recenterRequests: PublishRelay<Unit> = PublishRelay.create()
    val compassRequests: PublishRelay<Unit> = PublishRelay.create()
    val reportProblemRequests: PublishRelay<Unit> = PublishRelay.create()
    /** True once [mapReadyCoroutine] has set the map up; [googleMapState] hands it to [onGoogleMapRenderState]. */
    val loadingState: BehaviorRelay<Boolean> = BehaviorRelay.create()
    val googleMapState: Flow<Boolean> get() = loadingState.asFlow()

    private var map: GoogleMap? = null
    private var scope: CoroutineScope? = null

    init {
        MapLifecycleListener(this, null)
    }

    /** Null until [mapReadyCoroutine] publishes the map (its listeners and style are set by then). */
    override var googleMap: GoogleMap
        get() = requireNotNull(map)
        set(value) { map = value }

    @JvmName("googleMapOrNull")
    fun getGoogleMap(): GoogleMap? = map

    override val layoutId: Int = R.layout.controller_map

    override fun createBinding(view: View): MapScreenBinding = MapScreenBinding.bind(view)

    override fun onContextAvailable(context: Context) {
        super.onContextAvailable(context)
        inject(this)
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        val mapView = requireNotNull(binding).mapView
        val visualStates = mapVisualStateTracker.visualStateStream
        stopsMapView = app.map3.MapController(mapView, visualStates).apply { onRestoreViewState(savedViewState) }
        poiMapView = PoiMapController(mapView, visualStates).apply { restoreState(savedViewState) }
        zonesMapView = OnDemandZonesMapPresenter(mapView, visualStates)
        mapVisualStateSource = MapVisualStateSource(requireNotNull(activity), this, visualStates, MainScope().also { scope = it })
        getDisposables() += compassRequests.subscribe {
            map?.let { it.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder(it.cameraPosition).bearing(0f).build())) }
        }
        requireNotNull(scope).launch { mapReadyCoroutine(this@MapController) }
    }

    /** The map set up: the map type applied as chosen, the own-location marker kept moving and turning. */
    suspend fun onGoogleMapRenderState(isSetUp: Boolean) {
        val scope = scope ?: return
        if (isSetUp) {
            loadMap(scope)
            scope.launch { renderMapType() }
        }
    }

    suspend fun resumeGetCurrentLocation(): Location2? =
        locationProvider.currentLocation(LocationProvider.Priority.PRIORITY_BALANCED_POWER_ACCURACY).locationOrNull()

    suspend fun resumeObserveLocation() =
        locationProvider.locationUpdatesOrNull(LocationProvider.Priority.PRIORITY_BALANCED_POWER_ACCURACY).collect(LocationCollector(this))

    suspend fun resumeObserveBearing() = bearingProvider.awaitValue(BEARING_INTERVAL_MS).collect(ZoomLevelCollector(this))

    fun panCameraWithFlags(latLng: LatLng2, pan: Boolean, resetZoom: Boolean) {
        if (pan) map?.moveCameraToPoint(latLng, resetZoom)
    }

    fun selectMarker(marker: Marker, synthesized: Boolean) {
        (marker.tag as? Vehicle)?.let { return selectVehicle(it) }
        (marker.tag as? PoiMarkerSpec)?.let {
            if (requireNotNull(poiMapView).selectMarker(marker)) {
                bottomSheetController?.showBottomSheet(PoiDetailsSheetController.create(it.poi) { poiMapView?.deselectPoi(it.poi.id) })
            }
            return
        }
        val stopMarker = marker.tag as? StopMarker ?: return
        val stops = requireNotNull(stopsMapView)
        stops.selectStopMarker(marker, stopMarker)
        bottomSheetController?.showBottomSheet(StopBottomSheet(stopMarker.stop.id, stopMarker.stop.hasIxraRex) { stops.deselectStop(it) })
    }

    /** A vehicle (a tapped marker, or a stop sheet departure with its vehicle): followed on the map with its trip's line and panel. */
    fun selectVehicle(vehicle: Vehicle) {
        selectedVehicle = vehicle
        mapVisualStateSource?.selectVehicle(vehicle)
        val context = activity ?: return
        scope?.launch { map?.let { tripPolyLineHelper.drawVehicleTripPolyline(context, it, vehicle) } }
        showTripPanel(TripDetailPanel.forVehicle(vehicle) { clearTrip() })
    }

    fun selectVehicleFromArgs(vehicle: Vehicle) {
        selectVehicle(vehicle)
        panCameraWithFlags(LatLng2(vehicle.coordinate.latitude, vehicle.coordinate.longitude), !isUserCameraControl, true)
    }

    /** A departure of the stop sheet: its vehicle when one was found, else its trip. */
    fun showDeparture(vehicle: Vehicle?, tripId: String, stopId: String) {
        vehicle?.let { return selectVehicle(it) }
        scope?.launch { navigateToTripDetails(tripId, stopId) }
    }

    suspend fun renderTripDetails(tripId: String, stopId: String?) {
        selectedTrip = MapTripArgs(tripId, stopId)
        val context = activity ?: return
        map?.let { tripPolyLineHelper.drawTripPolyline(context, it, tripId, ZoomSpec(zoomToFit = true, animate = true)) }
        showTripPanel(TripDetailPanel.forTrip(tripId, stopId) { clearTrip() })
    }

    private fun showTripPanel(panel: TripDetailPanel) {
        panel.createContent().targetController = this
        bottomSheetController?.showBottomSheet(panel)
    }

    private fun clearTrip() {
        selectedVehicle = null
        selectedTrip = null
        mapVisualStateSource?.selectVehicle(null)
        tripPolyLineHelper.clear()
    }

    /** An event (the nearby events sheet, or an event link's located event): its details, the map on it. */
    fun applyEventSelection(selection: EventSelection) {
        eventSelection = selection
        bottomSheetController?.showBottomSheet(mapevent.EventDetailsSheet(selection.id) { eventSelection = null })
        panCameraWithFlags(LatLng2(selection.lat, selection.lng), true, false)
    }

    /** A long press on the map: a pin on the picked place and its sheet ([LocationBottomSheetPresenter]), gone with the sheet. */
    fun onPickedLocation(latLng: LatLng, restored: Boolean) {
        pickedLocation = latLng
        pickedLocationMarker?.remove()
        pickedLocationMarker = map?.addMarker(MarkerOptions().position(latLng).icon(createPinIcon(requireActivity())))
        bottomSheetController?.showBottomSheet(LocationBottomSheetPresenter.create(LatLng2(latLng.latitude, latLng.longitude), this) {
            if (pickedLocation == latLng) clearPickedLocation()
        })
        if (!restored) panCameraWithFlags(LatLng2(latLng.latitude, latLng.longitude), true, false)
    }

    private fun clearPickedLocation() {
        pickedLocation = null
        pickedLocationMarker?.remove()
        pickedLocationMarker = null
    }

    /** The picked place's sheet button: the planner on a journey to it, as a POI's "Plan journey here". */
    override fun onPlaceSelected(selection: PlanJourneySelection.Place) {
        view?.findController()?.navigateToDestination(
            destination = "journey/plan/{planJourneyDetails}",
            args = Bundle().apply { putString("key.startNavRoute", PlanJourneyNavDirection(selection).destination) },
            simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()),
            tag = "JourneyController"
        )
    }

    /** Before another screen opens on the map's tab: no selection, sheet, trip line or pin stays. */
    fun resetMapState() {
        bottomSheetController?.dismissBottomSheet()
        stopsMapView?.clearSelection()
        poiMapView?.deselectCurrent()
        clearTrip()
        eventSelection = null
        clearPickedLocation()
    }

    fun toggleBottomSheet() {
        val sheets = bottomSheetController ?: return
        sheets.triggerVisualState(if (sheets.visualState == ui.peek.PeekState.EXPANDED) ui.peek.PeekState.MINIMIZED else ui.peek.PeekState.EXPANDED)
    }

    fun requireActivity() = requireNotNull(activity)

    // MapEvents: the view side of MapViewModel

    /** Renders [MapUiModel]: the system maps button shows while a region provider has system maps. */
    override fun getDisposer(): Function<Observable<MapUiModel>, Disposable> =
        uiReaction { model -> binding?.systemMaps?.isVisible = model.systemMapEnabled }

    /** Marks the filter button while a transit mode or a POI category is turned off. */
    override fun locationPermission(): Function<Observable<Boolean>, Disposable> =
        uiReaction { anyOff -> binding?.fabTertiary?.isActivated = anyOff }

    override fun hasLocationPermission(): Observable<Boolean> = Observable.fromCallable {
        ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    /** The report-a-problem button shows while the preferred provider has a report page. */
    override fun requestLocationPermission(): Function<Observable<Boolean>, Disposable> =
        uiReaction { enabled -> binding?.button?.isVisible = enabled }

    override fun retryClicks(): Observable<Unit> = requireNotNull(binding).button.clicks()

    override fun refreshClicks(): Observable<Unit> = recenterRequests

    /** Location resolved: the own-location marker. */
    override fun selectedStopItems(): Function<Observable<LocationPrompt>, Disposable> =
        uiReaction { scope?.launch { markCurrentLocation() } }

    override fun locationRequests(shouldPromptForLocation: Boolean): Observable<LocationPrompt> =
        appUpdateFlow.observeLocationState(shouldPromptForLocation)

    /** Opens the provider's report page for the selected stop. */
    override fun routeSelections(): Function<Observable<ReportProblemUrl>, Disposable> = uiReaction { url ->
        val color = requireNotNull(binding).button.toHexColor(androidx.appcompat.R.attr.colorPrimary).substring(1, 7)
        val page = url.buildStopUrl(stopsMapView?.selectedStop?.stopId?.toIdString(), color)
        router.pushController(RouterTransaction.with(VanillaWebViewController(android.net.Uri.encode(page), -1, null)))
    }

    /** The first location (or the default place) once location is allowed. */
    override fun cameraMoves(): Function<Observable<LatLng2>, Disposable> =
        uiReaction { latLng -> panCameraWithFlags(latLng, !isUserCameraControl, true) }

    /** The location found after a tap on the location button. */
    override fun zoomChanges(): Function<Observable<LatLng2>, Disposable> =
        uiReaction { latLng -> panCameraWithFlags(latLng, true, true) }

    // map.MapController: the layers' marker calls

    override fun updateMarker(marker: Marker, center: Boolean) {
        selectMarker(marker, true)
        if (center) panCameraWithFlags(LatLng2(marker.position.latitude, marker.position.longitude), !isUserCameraControl, false)
    }

    override fun addMarker(markerOptions: MarkerOptions): Marker = requireNotNull(googleMap.addMarker(markerOptions))

    /** The trip panel's sheet shows the whole panel; there is no collapsed state to expand from. */
    override fun onExpand() = Unit

    /** The trip panel's alert boxes: the service alerts screen, on this router. */
    override fun showAlerts(alerts: List<Alert>) = router.pushController(RouterTransaction.with(dordenex.DordeNexController(
        Bundle().apply { putString("key.service_alerts", app.nav.DordeNexNavDirection.encodeDordeNex(alerts)) })))

    override fun onSaveViewState(view: View, outState: Bundle) {
        super.onSaveViewState(view, outState)
        stopsMapView?.onSaveViewState(outState)
        poiMapView?.saveState(outState)
    }

    override fun onDestroyView(view: View) {
        scope?.cancel()
        scope = null
        stopsMapView?.onDestroyView()
        stopsMapView = null
        poiMapView?.release()
        poiMapView = null
        zonesMapView?.onDestroyView()
        zonesMapView = null
        mapVisualStateSource?.clear()
        mapVisualStateSource = null
        bottomSheetController = null
        bottomSheetCallback = null
        mapPadding = null
        tripPolylines = null
        pickedLocationMarker = null
        tripPolyLineHelper.clear()
        map = null
        super.onDestroyView(view)
    }

    private companion object {
        const val BEARING_INTERVAL_MS = 500L
    }
}

package app.map2

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import app.di.session.SystemMapFragment
import provider.ProviderRepository
import provider.ProviderState
import provider.selectedProviderStream
import app.binding4.MapScreenBinding
import app.search2.SearchPagerController
import app.journey.display.StopSelection
import app.location2.LocationProvider
import app.map.PoiDetailsSheetController
import app.map.PoiMapController
import app.map.PoiMapStore
import app.map3.StopBottomSheet
import app.map3.StopsMapViewModel
import app.map4.GeoMath
import app.map4.LatLng2
import app.map5.MapVisualStateTracker
import mapcontrol.ControlPanelController
import mapevent.EventDetailsSheet
import mapevent.MainBottomSheetPlugin
import app.nearby.events.NearbyEventsController
import app.nearby.events.NearbyEventsPaginatedRepositoryProvider
import app.tracking.Tracker
import com.bluelinelabs.conductor.Controller
import com.gojuno.koptional.rxjava2.filterSome
import place.EventSelection
import ui.peek.PeekContent
import kotlin.reflect.KClass
import mapcontrol.MapControlPanelFragment
import app.maps.locator.PelvoDexMapViewModel
import ondemand3.OnDemandZonesMapPresenter
import ondemand3.OnDemandZonesMapViewModel
import app.support.model.ReportProblemConfig
import app.inject.PromoTrigger
import app.ext.toHexColor
import androidx.core.view.isVisible
import com.velrilia.mobility.app.webview.VanillaWebViewController
import io.reactivex.android.schedulers.AndroidSchedulers
import app.maps.locator.TripDetailPanel
import app.host.TripDetailHost
import app.nav.DordeNexListener
import app.norretor.model.Alert
import app.norretor.model.Vehicle
import app.maps.moveCameraToPoint
import app.transit.StopMarker
import poi.marker.PoiMarkerSpec
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import dk.velrilia.projects.dart.R
import injection.inject
import io.reactivex.rxkotlin.plusAssign
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The Travel tools tab ("app://plan"): the stops map (P6.1). Written from the map code of this package,
 * which receives it as `controllerImpl` (MapReadyCoroutine, TripBundleHelper): the map view of
 * [MapScreenBinding], the stop layer ([app.map3.MapController] bound to [stopsMapViewModel]), the live
 * vehicles ([MapVisualStateSource] bound to [pelvoDexMapViewModel]), the stop handed in under
 * "MapController.key.stop", the points of interest ([PoiMapController] bound to [poiMapStore], P6.2; a tap opens the POI sheet), marker taps (a
 * vehicle opens its trip panel, P5.12, which reports to this controller as its target) and the
 * user's own camera moves, the filter button's map control panel (P6.8), the nearby events of the area in view ([MainBottomSheetPlugin], P6.3; an
 * event opens its details), the system maps button (P6.7) and the on-demand zones ([OnDemandZonesMapPresenter], P6.9).
 */
class MapController(args: Bundle?) : BaseBindingFragment<MapScreenBinding>(args), map.MapController, DordeNexListener, TripDetailHost {

    constructor() : this(null)

    internal lateinit var stopsMapViewModel: StopsMapViewModel
    lateinit var latLngCalculator: GeoMath
    lateinit var locationProvider: LocationProvider
    lateinit var pelvoDexMapViewModel: PelvoDexMapViewModel
    internal lateinit var onDemandZonesMapViewModel: OnDemandZonesMapViewModel
    private var zonesMapView: OnDemandZonesMapPresenter? = null
    internal lateinit var poiMapStore: PoiMapStore
    lateinit var reportProblem: ReportProblemConfig
    lateinit var reportProblemPromo: PromoTrigger
    lateinit var nearbyEvents: NearbyEventsPaginatedRepositoryProvider
    lateinit var analyticsTracker: Tracker
    lateinit var providerRepository: ProviderRepository

    internal var stopsMapView: app.map3.MapController? = null
    internal var mapVisualStateSource: MapVisualStateSource? = null
    internal var poiMapView: PoiMapController? = null
    var isUserCameraControl = false
    private var map: GoogleMap? = null
    private var scope: CoroutineScope? = null
    private var mainSheet: (() -> PeekContent<Controller>)? = null

    override val googleMap: GoogleMap get() = requireNotNull(map)
    override val layoutId: Int = R.layout.controller_map

    override fun createBinding(view: View): MapScreenBinding = MapScreenBinding.bind(view)

    override fun onContextAvailable(context: Context) {
        super.onContextAvailable(context)
        inject(this)
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        val mapView = requireNotNull(binding).mapView
        val tracker = MapVisualStateTracker(latLngCalculator)
        val stopsView = app.map3.MapController(mapView, tracker.visualStateStream)
        stopsView.onRestoreViewState(savedViewState)
        stopsMapView = stopsView
        val poiView = PoiMapController(mapView, tracker.visualStateStream).also { poiMapView = it }
        poiView.restoreState(savedViewState)
        // P6.9 (as MapReadyCoroutine binds it): the on-demand zones, shown while the panel's zone toggle is on.
        val zonesView = OnDemandZonesMapPresenter(mapView, tracker.visualStateStream).also { zonesMapView = it }
        val scope = MainScope().also { scope = it }
        // P6.3 (as MapReadyCoroutine initializes it; auto-shown only when the map opens on nothing selected)
        MainBottomSheetPlugin(tracker.visualStateStream.filterSome(), nearbyEvents, latLngCalculator, analyticsTracker)
            .initialize(this, scope, ::showEvent, args.isEmpty && stopsView.selectedStop == null)
        // P10.14 (as app.map2.MapViewModel binds it): the report button shows while the preferred provider has a report page;
        // a tap opens it with the selected stop.
        val report = requireNotNull(binding).button
        getDisposables() += reportProblem.observeUrl().subscribe()
        getDisposables() += reportProblem.observeEnabled().observeOn(AndroidSchedulers.mainThread()).subscribe { report.isVisible = it }
        report.setOnClickListener {
            getDisposables() += reportProblem.observeUrl().take(1).observeOn(AndroidSchedulers.mainThread()).subscribe {
                val url = it.buildStopUrl(stopsMapView?.selectedStop?.stopId?.toIdString(), report.toHexColor(androidx.appcompat.R.attr.colorPrimary).substring(1, 7))
                router.pushController(RouterTransaction.with(VanillaWebViewController(android.net.Uri.encode(url), -1, null)))
            }
        }
        // P6.8 (as MapReadyCoroutine wires the filter button): opens the map control panel, a second tap closes it.
        requireNotNull(binding).fabTertiary.apply { isVisible = true }.setOnClickListener {
            val panelRouter = getChildRouter(requireNotNull(binding).frame)
            if (panelRouter.backstack.lastOrNull()?.controller is MapControlPanelFragment) clearStopSheet()
            else panelRouter.setRoot(RouterTransaction.with(ControlPanelController().createContent().also { c -> c.targetController = this }))
        }
        // P5.5 (as MapReadyCoroutine wires the search button): opens the search tabs (places, routes, stops).
        requireNotNull(binding).fabPrimary.setOnClickListener { router.pushController(RouterTransaction.with(SearchPagerController())) }
        // P6.7 (as MapReadyCoroutine wires the systemMaps button; app.map2.MapViewModel shows it while a region provider has
        // system maps): opens the system map viewer.
        val systemMaps = view.findViewById<View>(R.id.system_maps)
        getDisposables() += providerRepository.selectedProviderStream()
            .map { it is ProviderState.Found && it.providers.any { p -> p.norreTor?.systemMaps?.isNotEmpty() == true } }
            .observeOn(AndroidSchedulers.mainThread()).subscribe { systemMaps.isVisible = it }
        systemMaps.setOnClickListener {
            router.pushController(RouterTransaction.with(SystemMapFragment()).pushChangeHandler(g6.b_2()).popChangeHandler(g6.b_2()))
        }
        mapView.getMapAsync { googleMap ->
            map = googleMap
            stopsView.attachMap(this)
            getDisposables() += stopsMapViewModel.bind(stopsView)
            poiView.attachMap(this)
            getDisposables() += poiMapStore.bind(poiView)
            zonesView.attachMap(this)
            getDisposables() += onDemandZonesMapViewModel.bind(zonesView)
            val vehicles = MapVisualStateSource(requireNotNull(activity), googleMap, tracker.visualStateStream, scope)
            mapVisualStateSource = vehicles
            getDisposables() += pelvoDexMapViewModel.bind(vehicles)
            getDisposables() += reportProblemPromo.attach(router)
            googleMap.setOnCameraIdleListener { tracker.onCameraUpdate(googleMap) }
            googleMap.setOnCameraMoveStartedListener { reason ->
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) isUserCameraControl = true
            }
            googleMap.setOnMarkerClickListener { marker ->
                selectMarker(marker)
                true
            }
            googleMap.setOnMapClickListener { clearStopSheet() }
            val stopArg = args.getParcelable<StopSelection>("MapController.key.stop")
            if (stopArg != null) args.remove("MapController.key.stop")
            // An event link's located event (EventDeepLinkHandler): its details, the map on it
            val eventArg = args.getParcelable<EventSelection>("MapController.event.selection")?.also { args.remove("MapController.event.selection"); showEvent(it) }
            val selected = stopsView.selectedStop ?: stopArg
            if (selected != null) {
                stopsView.selectedStop = selected
                googleMap.moveCameraToPoint(LatLng2(selected.lat, selected.lng), resetZoom = true)
            } else if (eventArg == null) {
                scope.launch {
                    val location = (locationProvider.currentLocation(LocationProvider.Priority.PRIORITY_BALANCED_POWER_ACCURACY)
                        as? LocationProvider.LocationResult2.LocationInformation)?.location
                    if (location != null && !isUserCameraControl) {
                        googleMap.moveCameraToPoint(LatLng2(location.coordinate.latitude, location.coordinate.longitude), resetZoom = true)
                    }
                }
            }
            tracker.onCameraUpdate(googleMap)
        }
    }

    fun selectMarker(marker: Marker) {
        (marker.tag as? Vehicle)?.let {
            requireNotNull(mapVisualStateSource).selectVehicle(it)
            val panel = TripDetailPanel.forVehicle(it) { clearStopSheet() }.createContent().also { c -> c.targetController = this }
            return getChildRouter(requireNotNull(binding).frame).setRoot(RouterTransaction.with(panel))
        }
        (marker.tag as? PoiMarkerSpec)?.let {
            if (requireNotNull(poiMapView).selectMarker(marker)) getChildRouter(requireNotNull(binding).frame)
                .setRoot(RouterTransaction.with(PoiDetailsSheetController.create(it.poi) { clearStopSheet() }.createContent()))
            return
        }
        val stopMarker = marker.tag as? StopMarker ?: return
        requireNotNull(stopsMapView).selectStopMarker(marker, stopMarker)
        val sheet = StopBottomSheet(stopMarker.stop.id, stopMarker.stop.hasIxraRex) { clearStopSheet() }
        getChildRouter(requireNotNull(binding).frame).setRoot(RouterTransaction.with(sheet.createContent()))
    }

    /** A departure tapped in the stop sheet (P5.11's VehicleProvided): its trip panel (P5.12), following the vehicle when one was found. */
    fun renderTripDetails(vehicle: Vehicle?, tripId: String, stopId: String?) {
        val panel = vehicle?.let { TripDetailPanel.forVehicle(it) { clearStopSheet() } } ?: TripDetailPanel.forTrip(tripId, stopId) { clearStopSheet() }
        getChildRouter(requireNotNull(binding).frame).setRoot(RouterTransaction.with(panel.createContent().also { c -> c.targetController = this }))
    }

    /** The bottom-sheet manager's part [MainBottomSheetPlugin] calls, on the panel frame: the main sheet fills an empty panel and comes back when the panel is cleared. */
    fun setMainSheet(type: KClass<out PeekContent<*>>, factory: () -> PeekContent<Controller>) { mainSheet = factory }

    fun autoShowMainSheet(sheet: PeekContent<Controller>) {
        binding?.let { if (!getChildRouter(it.frame).hasRootController()) getChildRouter(it.frame).setRoot(RouterTransaction.with(sheet.createContent())) }
    }

    fun resetMainSheet() {
        mainSheet = null
        if (binding?.let { getChildRouter(it.frame).backstack.lastOrNull()?.controller } is NearbyEventsController) clearStopSheet()
    }

    /** An event tapped in the nearby events sheet: its details (P10.4) in the panel, the map moved to it. */
    private fun showEvent(event: EventSelection) {
        getChildRouter(requireNotNull(binding).frame).setRoot(RouterTransaction.with(EventDetailsSheet(event.id) { clearStopSheet() }.createContent()))
        googleMap.moveCameraToPoint(LatLng2(event.lat, event.lng), resetZoom = false)
    }

    private fun clearStopSheet() {
        binding?.let { getChildRouter(it.frame).setBackstack(listOfNotNull(mainSheet?.invoke()?.let { s -> RouterTransaction.with(s.createContent()) }), null) }
        stopsMapView?.clearSelection()
    }

    override fun updateMarker(marker: Marker, center: Boolean) {
        selectMarker(marker)
        if (center && !isUserCameraControl) googleMap.moveCameraToPoint(LatLng2(marker.position.latitude, marker.position.longitude), resetZoom = false)
    }

    /** The panel frame shows the whole trip panel; there is no collapsed state to expand from. */
    override fun onExpand() = Unit

    /** The trip panel's alert boxes: the service alerts screen (P5.16), on this router (DordeNexController's back falls back to it). */
    override fun showAlerts(alerts: List<Alert>) = router.pushController(RouterTransaction.with(dordenex.DordeNexController(
        Bundle().apply { putString("key.service_alerts", app.nav.DordeNexNavDirection.encodeDordeNex(alerts)) })))

    override fun addMarker(markerOptions: MarkerOptions): Marker = requireNotNull(googleMap.addMarker(markerOptions))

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
        map = null
        super.onDestroyView(view)
    }
}

/*
 * Runs once the map controller resumes. It suspends until the GoogleMap instance is delivered and
 * the MapView has been laid out. It then binds the stop, POI, zone and visual-state view models,
 * creates the bottom sheet manager and padding control if they are missing, and registers the
 * camera, marker and click listeners. Rx subscriptions go into the controller's disposables, and
 * the render-state collector runs as a child coroutine of the receiver scope. The controller's
 * googleMap field is set only after styling and listeners are in place, and the stored vehicle,
 * event, trip, stop, POI and picked-location selections are replayed last, on the configured map.
 */
package app.map2

import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import app.base.hasArgs
import app.ext.awaitNextLayout
import app.journey.display.StopSelection
import app.map.PoiMapAction
import app.map4.LatLng2
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import mapcontrol.ControlPanelController
import app.mapmodels.Poi
import app.maps.locator.MapStyle
import app.maps.toMapBounds
import app.search2.SearchPagerController
import app.transit5.Stop
import app.di.session.SystemMapFragment as SystemMapsController
import app.norretor.sheet.RouterBasedBottomSheetManager
import app.trip.model.Trip
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.MapStyleOptions
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.rxkotlin.plusAssign
import java.io.Serializable
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Awaits the map and view, then wires up the map controller.
 */
@Suppress("MagicNumber", "LongMethod", "StringLiteralDuplication")
internal suspend fun CoroutineScope.mapReadyCoroutine(controllerImpl: MapController) {
    logger.debug { "MapController Lifecycle State.RESUME (postAttach).." }
    // The binding must already exist when this runs; requireNotNull throws
    // IllegalArgumentException if it is null.
    val mapView: MapView = requireNotNull(controllerImpl.binding).mapView
    // -- AWAIT MAP:
    logger.debug { "Awaiting GoogleMap..." }
    // getMapAsync reports through a callback, so suspendCoroutine keeps this coroutine paused
    // until the callback resumes it with the map; if the callback never fires, nothing below runs.
    val googleMap = suspendCoroutine<GoogleMap> { continuation -> mapView.getMapAsync { continuation.resume(it) } }
    // -- AWAIT LAYOUT:
    logger.debug { "Awaiting MapView layout..." }
    // The wait is skipped when isLaidOut is already true, so the coroutine does not suspend
    // waiting for a further layout pass.
    if (!mapView.isLaidOut) {
        mapView.awaitNextLayout()
    }
    logger.info { "GoogleMap is Ready. MapView is laid out. Setting things up..." }
    logger.debug { "Binding xxMapViewImpls to xxMapViewModels..." }
    // Each !! requires the matching map view field to be set before this coroutine runs, otherwise
    // a NullPointerException stops setup here; every bind result is added to the controller's
    // disposables.
    controllerImpl.getDisposables() += controllerImpl.pelvoDexMapViewModel.bind(controllerImpl.mapVisualStateSource!!)
    controllerImpl.getDisposables() += controllerImpl.stopsMapViewModel.bind(controllerImpl.stopsMapView!!)
    // attachMap follows each bind, so every map view is bound to its view model before it is
    // attached to this controller.
    controllerImpl.stopsMapView?.attachMap(controllerImpl)
    controllerImpl.getDisposables() += controllerImpl.poiMapViewModel.bind(controllerImpl.poiMapView!!)
    controllerImpl.poiMapView?.attachMap(controllerImpl)
    controllerImpl.getDisposables() += controllerImpl.onDemandZonesMapViewModel.bind(controllerImpl.zonesMapView!!)
    controllerImpl.zonesMapView?.attachMap(controllerImpl)
    controllerImpl.getDisposables() += controllerImpl.viewModel.bindView(controllerImpl)
    // The navigation controller must be non-null at this point, or requireNotNull throws.
    controllerImpl.getDisposables() += controllerImpl.shouldShowReportProblemPromo.attach(requireNotNull(controllerImpl.navigation.navController))
    val binding = requireNotNull(controllerImpl.binding)
    binding.frame.isNestedScrollingEnabled = false
    // The sheet manager and its state callback are created only when none exists, so on later runs
    // the existing manager is reused and the callback is not registered a second time.
    if (controllerImpl.bottomSheetController == null) {
        controllerImpl.bottomSheetController = RouterBasedBottomSheetManager(bottomSheetContainer = binding.frame, host = controllerImpl)
        controllerImpl.bottomSheetCallback = BottomSheetStateCallback(binding, controllerImpl)
        controllerImpl.bottomSheetController!!.sheetBehavior.addBottomSheetCallback(controllerImpl.bottomSheetCallback!!)
    }
    // The last argument is true only when nothing is preselected: no vehicle, stop, trip, POI,
    // event selection or picked location, and no arguments. A stored selectedTrip alone, for
    // example, makes it false.
    controllerImpl.mainBottomSheetPlugin.initialize(
        controllerImpl.bottomSheetController!!,
        this,
        HandleEventSelectionFunction(controllerImpl),
        controllerImpl.selectedVehicle == null &&
            controllerImpl.stopsMapView?.selectedStop == null &&
            controllerImpl.selectedTrip == null &&
            controllerImpl.poiMapView?.selectedPoi == null &&
            controllerImpl.eventSelection == null &&
            controllerImpl.pickedLocation == null &&
            !controllerImpl.hasArgs()
    )
    // The padding control is built once and kept across later runs, tied to the constraint layout
    // as the top limit and the sheet frame as the bottom.
    if (controllerImpl.mapPadding == null) {
        controllerImpl.mapPadding = GoogleMapPaddingControl(googleMap = googleMap, topLimitingView = binding.constraintLayout, bottomSheet = binding.frame)
    }
    googleMap.isBuildingsEnabled = true
    // The listener reads the controller's googleMap field, which is assigned further down, and
    // requireNotNull throws if that field is still null when the camera goes idle.
    googleMap.setOnCameraIdleListener {
        val zoom = requireNotNull(controllerImpl.googleMap).cameraPosition.zoom
        logger.debug {
            val latLngBounds = requireNotNull(controllerImpl.googleMap).projection.visibleRegion.latLngBounds
            "onCameraIdle: zoomLevel: $zoom, visibleRegion: ${latLngBounds.toMapBounds()}"
        }
        controllerImpl.mapVisualStateTracker.onCameraUpdate(controllerImpl.googleMap)
    }
    // One update is pushed immediately, because the idle listener reports only later camera stops.
    controllerImpl.mapVisualStateTracker.onCameraUpdate(googleMap)
    // Only gesture-driven moves set isUserCameraControl, and nothing here clears it. Once it is
    // true, the first flag passed to panCameraWithFlags below becomes false.
    googleMap.setOnCameraMoveStartedListener { reason ->
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            controllerImpl.isUserCameraControl = true
        }
    }
    // Returning true consumes the click, so the map's default marker handling (info window and
    // camera move) does not run.
    googleMap.setOnMarkerClickListener { marker ->
        controllerImpl.selectMarker(marker, false)
        true
    }
    // A tap on empty map closes any open bottom sheet, while a long press below picks that
    // position with the flag false.
    googleMap.setOnMapClickListener { controllerImpl.bottomSheetController?.dismissBottomSheet() }
    googleMap.setOnMapLongClickListener { latLng -> controllerImpl.onPickedLocation(latLng, false) }
    // The style is read from the raw resource MapStyle.style through the activity, so the
    // controller must be attached to an activity here.
    googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(controllerImpl.requireActivity(), MapStyle.style))
    googleMap.uiSettings.isMyLocationButtonEnabled = false
    googleMap.uiSettings.isCompassEnabled = true
    googleMap.isMyLocationEnabled = false
    // From this point on, readers of controllerImpl.googleMap, including the camera-idle listener,
    // find the configured map.
    controllerImpl.googleMap = googleMap
    controllerImpl.binding?.run {
        fabPrimary.setOnClickListener {
            controllerImpl.resetMapState()
            controllerImpl.navigation.navController?.pushController(RouterTransaction.with(SearchPagerController()))
        }
        fabSecondary.visibility = View.VISIBLE
        fabSecondary.setOnClickListener { controllerImpl.recenterRequests.accept(Unit) }
        materialButton.setOnClickListener { controllerImpl.compassRequests.accept(Unit) }
        // With neither the control panel toggle nor the map filter enabled, the tertiary button is
        // removed from its parent altogether. Otherwise it is shown, and its clicks feed
        // reportProblemRequests.
        if (!controllerImpl.mapControlPanelConfigurationToggle.anyEnabled && !controllerImpl.mapFilterConfigurationToggle.isMapFilterEnabled) {
            (fabTertiary.parent as? ViewGroup)?.removeView(fabTertiary)
        } else {
            fabTertiary.visibility = View.VISIBLE
            fabTertiary.setOnClickListener { controllerImpl.reportProblemRequests.accept(Unit) }
            controllerImpl.getDisposables() += controllerImpl.reportProblemRequests.subscribe {
                val sheetManager = requireNotNull(controllerImpl.bottomSheetController)
                // Toggles the control panel: close it when shown, otherwise open it
                if (sheetManager.currentContent?.kotlinClass == ControlPanelController::class) {
                    sheetManager.dismissBottomSheet()
                } else {
                    val controlPanel = ControlPanelController()
                    // targetController points the new panel's content back at this map controller
                    // before the sheet is shown.
                    controlPanel.createContent().targetController = controllerImpl
                    sheetManager.showBottomSheet(controlPanel)
                }
            }
        }
        // Clearing map state comes before pushing the system maps screen, which fades in on push
        // and fades out on pop.
        controllerImpl.getDisposables() += systemMaps.clicks().subscribe {
            controllerImpl.resetMapState()
            val systemMapsController = SystemMapsController()
            controllerImpl.navigation.navController?.pushController(
                RouterTransaction.with(systemMapsController).pushChangeHandler(FadeChangeHandler()).popChangeHandler(FadeChangeHandler())
            )
        }
    }
    // Collection runs in a child coroutine of the receiver scope, so it does not block the steps
    // below and ends when that scope is cancelled.
    launch { controllerImpl.googleMapState.collect(controllerImpl::onGoogleMapRenderState) }
    controllerImpl.loadingState.accept(true)
    if (controllerImpl.selectedVehicle != null) {
        controllerImpl.selectVehicleFromArgs(controllerImpl.selectedVehicle!!)
    }
    controllerImpl.eventSelection?.let { selection ->
        controllerImpl.applyEventSelection(selection)
    }
    // The trip's aggregate id must parse as a UniqueTripId and an optional stop id as a
    // UniqueStopId, or requireNotNull throws with the given message; a null selectedStopId passes
    // null as the stop.
    controllerImpl.selectedTrip?.let { args ->
        val tripId = requireNotNull(Trip.UniqueTripId.fromAggregateId(args.tripId)) {
            "tripId: ${args.tripId} is not a UniqueTripId"
        }.uniqueId.value
        val stopId = args.selectedStopId?.let {
            requireNotNull(Stop.UniqueStopId.fromAggregateId(it)) {
                "stopId: ${args.selectedStopId} is not a UniqueStopId"
            }.toIdString()
        }
        controllerImpl.renderTripDetails(tripId, stopId)
    }
    // Reads the stop argument and removes it from the args once found
    val stopClass: KClass<*> = StopSelection::class
    // When StopSelection is none of the listed primitive or array types, this when yields null,
    // and the lookup falls through to the Parcelable or Serializable branch, whichever
    // StopSelection implements.
    val stopArg = when (stopClass) {
        String::class -> controllerImpl.args.getString("MapController.key.stop")
        Int::class -> controllerImpl.args.getInt("MapController.key.stop")
        IntArray::class -> controllerImpl.args.getIntArray("MapController.key.stop")
        Long::class -> controllerImpl.args.getLong("MapController.key.stop")
        LongArray::class -> controllerImpl.args.getLongArray("MapController.key.stop")
        Boolean::class -> controllerImpl.args.getBoolean("MapController.key.stop")
        BooleanArray::class -> controllerImpl.args.getBooleanArray("MapController.key.stop")
        Byte::class -> controllerImpl.args.getByte("MapController.key.stop")
        ByteArray::class -> controllerImpl.args.getByteArray("MapController.key.stop")
        Char::class -> controllerImpl.args.getChar("MapController.key.stop")
        CharArray::class -> controllerImpl.args.getCharArray("MapController.key.stop")
        Float::class -> controllerImpl.args.getFloat("MapController.key.stop")
        FloatArray::class -> controllerImpl.args.getFloatArray("MapController.key.stop")
        else -> null
    } ?: when {
        Parcelable::class.java.isAssignableFrom(StopSelection::class.java) -> controllerImpl.args.getParcelable<Parcelable>("MapController.key.stop")
        Serializable::class.java.isAssignableFrom(StopSelection::class.java) -> controllerImpl.args.getSerializable("MapController.key.stop")
        else -> null
    }
    // Removing the key consumes the argument, so a later run on the same args finds no stop
    // argument and relies on the stop already held by stopsMapView.
    if (stopArg != null) {
        controllerImpl.args.remove("MapController.key.stop")
    }
    // A stop already held by the stops map view takes priority over the argument. The argument is
    // stored and centered on only when no stop is held, and the camera is moved only after the map
    // is ready.
    val selectedStopArg = stopArg as StopSelection?
    if (controllerImpl.stopsMapView?.selectedStop != null) {
        val lat = controllerImpl.stopsMapView?.selectedStop!!.lat
        val lng = controllerImpl.stopsMapView?.selectedStop!!.lng
        // The first flag is true only until the user has moved the camera by gesture.
        controllerImpl.panCameraWithFlags(LatLng2(lat, lng), !controllerImpl.isUserCameraControl, false)
    } else if (selectedStopArg != null) {
        controllerImpl.stopsMapView?.selectedStop = selectedStopArg
        controllerImpl.panCameraWithFlags(LatLng2(selectedStopArg.lat, selectedStopArg.lng), !controllerImpl.isUserCameraControl, false)
    }
    // Reads the POI argument and removes it from the args once found
    val poiClass: KClass<*> = Poi::class
    // The POI argument is read the same way as the stop argument: the primitive table falls
    // through for Poi, and the key is removed once a value is found.
    val poiArg = when (poiClass) {
        String::class -> controllerImpl.args.getString("MapController.key.poi")
        Int::class -> controllerImpl.args.getInt("MapController.key.poi")
        IntArray::class -> controllerImpl.args.getIntArray("MapController.key.poi")
        Long::class -> controllerImpl.args.getLong("MapController.key.poi")
        LongArray::class -> controllerImpl.args.getLongArray("MapController.key.poi")
        Boolean::class -> controllerImpl.args.getBoolean("MapController.key.poi")
        BooleanArray::class -> controllerImpl.args.getBooleanArray("MapController.key.poi")
        Byte::class -> controllerImpl.args.getByte("MapController.key.poi")
        ByteArray::class -> controllerImpl.args.getByteArray("MapController.key.poi")
        Char::class -> controllerImpl.args.getChar("MapController.key.poi")
        CharArray::class -> controllerImpl.args.getCharArray("MapController.key.poi")
        Float::class -> controllerImpl.args.getFloat("MapController.key.poi")
        FloatArray::class -> controllerImpl.args.getFloatArray("MapController.key.poi")
        else -> null
    } ?: when {
        Parcelable::class.java.isAssignableFrom(Poi::class.java) -> controllerImpl.args.getParcelable<Parcelable>("MapController.key.poi")
        Serializable::class.java.isAssignableFrom(Poi::class.java) -> controllerImpl.args.getSerializable("MapController.key.poi")
        else -> null
    }
    if (poiArg != null) {
        controllerImpl.args.remove("MapController.key.poi")
    }
    // As with stops, a POI already selected on the POI map view wins over the argument, and either
    // one is sent to the view model as a SelectPOI action.
    val selectedPoiArg = poiArg as Poi?
    if (controllerImpl.poiMapView?.selectedPoi != null) {
        controllerImpl.poiMapViewModel.send(PoiMapAction.SelectPOI(controllerImpl.poiMapView!!.selectedPoi!!))
    } else if (selectedPoiArg != null) {
        controllerImpl.poiMapViewModel.send(PoiMapAction.SelectPOI(selectedPoiArg))
    }
    // A stored picked location is replayed with the flag true, whereas a fresh long press passes
    // false.
    if (controllerImpl.pickedLocation != null) {
        controllerImpl.onPickedLocation(controllerImpl.pickedLocation!!, true)
    }
}

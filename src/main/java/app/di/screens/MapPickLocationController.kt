/*
 * Hosts a Google map as a Conductor controller for picking a location, with a bottom sheet in a
 * child router. In onViewCreated it builds the view component and binds the view model to it. It
 * also records each map type the view model emits, and creates three renderers that share one
 * MapView. Every time the controller's lifecycle reaches RESUMED, a coroutine waits for the
 * GoogleMap and its layout, then binds the stop, POI and on-demand zone view models to the
 * renderers, configures the map, stores it in readyMap and sends MapReady(true). Leaving RESUMED
 * clears those bindings, and onDestroyView sends MapReady(false) and drops every view-bound
 * object. A selected place pops this controller and is passed to the target controller when that
 * controller implements PlaceSelectionListener.
 */
package app.di.screens

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import app.base.BaseBindingFragment
import app.binding4.MapBinding
import app.map.choose.ChooseOnMapCameraListener
import app.di.modules.MapControlPanelConfigurationToggle
import app.ext.awaitNextLayout
import com.f2prateek.rx.preferences2.RxSharedPreferences
import injection.inject
import app.journey.display.MapTapListener
import app.location.LocationSettingsChecker
import app.location.LocationSettingsCoordinator
import app.location.AppUpdateFlow as LocationSettingsManager
import app.location.PlayServicesResolver
import app.location2.LocationProvider
import app.map.PoiMapController
import app.map.PoiMapStore
import app.map3.MapController
import app.map3.StopsMapViewModel
import app.map4.GeoMath
import app.map4.LatLng2
import app.map5.MapLifecycleListener
import app.map5.MapType
import app.map5.MapVisualStateTracker
import app.map5.OnDemandZoneStore
import app.map5.applyMapType
import map.MapController as MapHost
import app.maphost.doOnLeave
import app.base.OrientationHelper
import androidx.lifecycle.LifecycleOwner
import dk.velrilia.projects.dart.R
import app.maps.moveCamera
import app.maps.toLatLng
import app.maps.toMapBounds
import app.mvi.UiBinder
import mu.KotlinLogging
import ondemand3.OnDemandZonesMapPresenter
import ondemand3.OnDemandZonesMapViewModel
import ondemand2.BookingRepository2 as OnDemandService
import dk.velrilia.projects.dart.R as PickLocationR
import app.transit.TransitStop
import app.norretor.selection.PlaceSelectionListener
import app.norretor.stop.StopService
import ui.peek.PeekListener
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.velrilia.mobility.app.norretor.PlanJourneySelection
import dagger.Module
import dagger.Provides
import dagger.Subcomponent
import dagger.android.AndroidInjector
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class MapPickLocationController(args: Bundle?) : BaseBindingFragment<MapBinding>(args),
    MapContract.MapListener,
    MapContract.DismissListener,
    MapTapListener,
    PlaceSelectionListener,
    PeekListener,
    MapHost,
    LifecycleOwner {
    // The controller's own lifecycle (created with its view, resumed while attached), for the map setup below.
    private val lifecycleOwner = OrientationHelper.create(this)
    /**
     * Delegates to lifecycleOwner. The init block launches on this lifecycle, and ControllerModule
     * hands the same Lifecycle to LocationSettingsCoordinator, so both follow this controller
     * rather than its activity.
     */
    override val lifecycle get() = lifecycleOwner.lifecycle

    @Inject
    internal lateinit var stopsMapViewModel: StopsMapViewModel

    @Inject
    lateinit var pOIMapViewModel: PoiMapStore
    @Inject
    internal lateinit var onDemandZonesMapViewModel: OnDemandZonesMapViewModel

    @Inject
    lateinit var mapVisualStateTracker: MapVisualStateTracker

    @Inject
    lateinit var viewComponentFactory: PickLocationViewComponent.Factory

    @Inject
    lateinit var viewModel: MapPickLocationViewModel

    /**
     * The three renderers are created in onViewCreated and set back to null in onDestroyView. The
     * resume block dereferences them with !!, so it relies on the view having been created before
     * RESUMED is reached.
     */
    private var mapViewHelper: MapController? = null
    private var poiMapRenderer: PoiMapController? = null
    private var onDemandZonesMapRenderer: OnDemandZonesMapPresenter? = null

    /**
     * Set only as the last step of map setup and cleared in onDestroyView. While it is null,
     * googleMap and addMarker throw, and state-driven map type changes are skipped.
     */
    private var readyMap: GoogleMap? = null

    private var viewBinding: PickLocationView? = null

    /**
     * Keeps the latest map type from the view model, so it can be applied during setup when the
     * state arrived before the map was ready.
     */
    private var mapType: MapType? = null

    @LayoutRes
    override val layoutId: Int = PickLocationR.layout.controller_map_pick_location

    private val mainThreadHandler = MapLifecycleListener(
        this, logger
    )

    // Holds the map bindings made while the controller is resumed.
    private val mapRenderScope = CompositeDisposable()

    /**
     * Receives its view in onViewCreated, the map during resume setup and idle events from the
     * camera listener, and is cleared in onDestroyView.
     */
    private val chooseOnMapCameraListener = ChooseOnMapCameraListener(this, this, this)

    init {
        // Sets up the GoogleMap every time the controller reaches the resumed state.
        lifecycle.coroutineScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                logger.debug { "Lifecycle State.RESUME (postAttach).." }
                val mapView = requireNotNull(binding).mapView

                logger.debug { "Awaiting GoogleMap..." }
                // Turns the callback-based getMapAsync into a suspension point, so the rest of the
                // setup runs only once a GoogleMap exists.
                val googleMap = suspendCancellableCoroutine<GoogleMap> { cont ->
                    mapView.getMapAsync {
                        cont.resume(it)
                    }
                }

                logger.debug { "Awaiting MapView layout..." }
                // The map work below includes reading the projection's visible region in the idle
                // listener, so the MapView should have real dimensions first. The wait is skipped
                // when it is already laid out.
                if (!mapView.isLaidOut) {
                    mapView.awaitNextLayout()
                }

                logger.info { "GoogleMap is Ready. MapView is laid out. Setting things up..." }

                logger.debug { "Binding xxMapViewImpls to xxMapViewModels..." }
                // All bindings go into mapRenderScope, which is cleared whenever RESUMED is left.
                // Each resume therefore starts from an empty set and does not stack duplicate
                // bindings.
                mapRenderScope += stopsMapViewModel.bind(mapViewHelper!!)
                mapRenderScope += pOIMapViewModel.bind(poiMapRenderer!!)
                mapRenderScope += onDemandZonesMapViewModel.bind(onDemandZonesMapRenderer!!)
                mapViewHelper!!.attachMap(this@MapPickLocationController)
                poiMapRenderer!!.attachMap(this@MapPickLocationController)
                onDemandZonesMapRenderer!!.attachMap(this@MapPickLocationController)

                googleMap.isBuildingsEnabled = true
                // Runs after every camera movement settles. It feeds the choose-on-map listener
                // first, then reports the camera to the tracker, reading the map through readyMap
                // rather than the local value.
                googleMap.setOnCameraIdleListener {
                    chooseOnMapCameraListener.onCameraIdle()

                    val zoomLevel: Float =
                        requireNotNull(this@MapPickLocationController.readyMap).cameraPosition.zoom
                    logger.debug {
                        "onCameraIdle: zoomLevel: $zoomLevel, visibleRegion: ${
                            requireNotNull(this@MapPickLocationController.readyMap)
                                .projection.visibleRegion.latLngBounds.toMapBounds()
                        }"
                    }

                    mapVisualStateTracker.onCameraUpdate(this@MapPickLocationController.readyMap)
                }
                // Reports the starting camera at once, so the tracker has a visual state before
                // the user moves the map.
                mapVisualStateTracker.onCameraUpdate(googleMap)
                // Marker clicks are consumed so the map does not react to them.
                googleMap.setOnMarkerClickListener { true }
                googleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                        view!!.context, R.raw.map_style
                    )
                )
                googleMap.uiSettings.isMyLocationButtonEnabled = false
                googleMap.uiSettings.isCompassEnabled = true

                // Applies a type that was received while readyMap was still null, because the
                // state reaction only reaches a map that is already ready.
                mapType?.let { googleMap.applyMapType(it) }

                chooseOnMapCameraListener.setGoogleMap(googleMap)
                this@MapPickLocationController.readyMap = googleMap
                // Sent after every listener, style and binding is in place, so anything reacting
                // to MapReady(true) sees a fully configured map.
                viewModel.send(MapContract.MapAction.MapReady(true))
            }
        }

        // Drops the map bindings when the controller leaves the resumed state.
        doOnLeave(this, Lifecycle.State.RESUMED) {
            logger.debug { "clearing mapRenderScope..." }
            // CompositeDisposable.clear disposes the bindings but keeps the container usable for
            // the next resume, unlike dispose.
            mapRenderScope.clear()
        }
    }

    /**
     * Exposes the controller itself as its DismissListener, MapListener and Lifecycle, and builds
     * the map-related objects used while it is shown.
     */
    @Module
    abstract class ControllerModule {
        companion object {
            @Provides
            internal fun provideMapInteractor(controller: MapPickLocationController): MapContract.DismissListener {
                return controller
            }

            @Provides
            fun provideLifecycle(controller: MapPickLocationController): Lifecycle = controller.lifecycle

            @Provides
            fun provideMapCallbacks(controller: MapPickLocationController): MapContract.MapListener {
                return controller
            }

            /**
             * The settings and Play services helpers are passed as Providers rather than
             * instances, so the coordinator decides when to obtain them.
             */
            @Provides
            fun provideLocationSettingsManager(
                lifecycle: Lifecycle,
                locationProvider: LocationProvider,
                locationSettingsManagerProvider: Provider<LocationSettingsManager>,
                playServiceManagerProvider: Provider<PlayServicesResolver>
            ): LocationSettingsChecker {
                return LocationSettingsCoordinator(
                    lifecycle,
                    locationProvider,
                    locationSettingsManagerProvider,
                    playServiceManagerProvider
                )
            }

            @Provides
            fun provideMapVisualStateTracker(
                latLngCalculator: GeoMath
            ): MapVisualStateTracker {
                return MapVisualStateTracker(latLngCalculator)
            }

            @Provides
            internal fun provideStopsMapViewModel(
                stopService: StopService,
                rxSharedPreferences: RxSharedPreferences,
                latLngCalculator: GeoMath
            ): StopsMapViewModel {
                // Restricts the stop marker toggles to bus, rail and cable car/tram stops.
                return StopsMapViewModel(
                    stopService = stopService,
                    rxSharedPreferences = rxSharedPreferences,
                    mapMarkerToggles = listOf(
                        TransitStop.BusStop,
                        TransitStop.RailStop,
                        TransitStop.CableCarTramStop
                    ),
                    latLngCalculator
                )
            }

            @Provides
            internal fun provideOnDemandZonesViewModel(
                onDemandService: OnDemandService,
                onDemandZonesPreference: OnDemandZoneStore,
                mapControlPanelConfigurationToggle: MapControlPanelConfigurationToggle
            ): OnDemandZonesMapViewModel {
                return OnDemandZonesMapViewModel(
                    onDemandService = onDemandService,
                    onDemandZonesPreference = onDemandZonesPreference,
                    mapControlPanelConfigurationToggle = mapControlPanelConfigurationToggle
                )
            }

        }
    }

    @Subcomponent(modules = [ControllerModule::class])
    interface Builder : AndroidInjector<MapPickLocationController> {
        @Subcomponent.Factory
        abstract class BuilderBase : AndroidInjector.Factory<MapPickLocationController>
    }

    /**
     * Conductor returns the existing child router for the same container and tag, so repeated
     * reads keep one bottom sheet stack. Throws when read before onViewCreated or after
     * onDestroyView.
     */
    val bottomSheetRouter: Router
        get() {
            val pickLocationView = viewBinding!!

            return getChildRouter(pickLocationView.binding.frame, "BOTTOM_SHEET_TAG")
        }

    private val bindingOrThrow: PickLocationView get() = requireNotNull(viewBinding)
    override fun createBinding(view: View): MapBinding = MapBinding.bind(view)

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // The view component shares the controller's disposables, so its subscriptions end
        // together with the view-scoped ones bound below.
        val pickLocationView = viewComponentFactory
            .create(
                view = view,
                disposables = getDisposables()
            )
        chooseOnMapCameraListener.setView(pickLocationView.binding.secondImage)

        this@MapPickLocationController.viewBinding = pickLocationView

        getDisposables().add(viewModel.bind(viewBinding!!))

        // Binds a second consumer that sends no actions and only reacts to state. It stores each
        // map type and applies it immediately when the map is ready.
        getDisposables().add(viewModel.bind(object : MapContract {
            override fun actionStream(): Observable<MapContract.MapAction> = Observable.empty()

            override fun getDisposer(): Function<Observable<MapContract.MapState>, Disposable> =
                UiBinder.uiReaction { state ->
                    this@MapPickLocationController.mapType = state.mapType
                    this@MapPickLocationController.readyMap?.applyMapType(state.mapType)
                }
        }))

        // The same MapView backs all three renderers, and each gets the tracker's visual state
        // stream. Each one restores from savedViewState, which is null on first creation.
        val mapView = view.findViewById<MapView>(R.id.map_view)!!
        mapViewHelper = MapController(
            mapView, mapVisualStateTracker.visualStateStream
        ).apply { onRestoreViewState(savedViewState) }
        poiMapRenderer = PoiMapController(
            mapView, mapVisualStateTracker.visualStateStream
        ).apply { restoreState(savedViewState) }
        onDemandZonesMapRenderer = OnDemandZonesMapPresenter(
            mapView, mapVisualStateTracker.visualStateStream
        ).apply { onRestoreViewState(savedViewState) }
    }

    /**
     * Turns the my-location layer on or off to match the permission result. The call is dropped
     * while no map is ready.
     */
    override fun onPermissionResult(isGranted: Boolean) {
        readyMap?.isMyLocationEnabled = isGranted
    }

    override fun onLatLngSelected(latLng: LatLng2) {
        // Jumps the camera to the selected point with no animation, keeping the current zoom.
        readyMap?.moveCamera(latLng.toLatLng(), resetZoom = false, cameraMoveAnimationDurationMs = 0)
    }

    override fun updateMarker(marker: Marker, isGpsLocationUpdated: Boolean) {
    }

    /**
     * Saves each renderer's state into the bundle that onViewCreated restores from.
     */
    override fun onSaveViewState(view: View, outState: Bundle) {
        mapViewHelper?.onSaveViewState(outState)
        poiMapRenderer?.saveState(outState)
        onDemandZonesMapRenderer?.onSaveViewState(outState)
    }

    override fun onDestroyView(view: View) {
        // MapReady(false) is sent first, while the renderers still exist. Afterwards every
        // view-bound reference is nulled so nothing keeps the destroyed view alive.
        viewModel.send(MapContract.MapAction.MapReady(false))
        chooseOnMapCameraListener.clear()
        mapViewHelper?.onDestroyView()
        mapViewHelper = null
        poiMapRenderer?.release()
        poiMapRenderer = null
        onDemandZonesMapRenderer?.onDestroyView()
        onDemandZonesMapRenderer = null
        viewBinding = null
        readyMap = null
        super.onDestroyView(view)
    }

    override fun onContextAvailable(context: Context) {
        // Uses viewModel's initialization as the marker for injection, so repeated context
        // callbacks inject only once.
        if (!::viewModel.isInitialized)
            inject(this)
    }

    /**
     * Reports a null camera to the tracker when the activity pauses.
     */
    override fun onActivityPaused(activity: Activity) {
        mapVisualStateTracker.onCameraUpdate(null)
    }

    /**
     * The sheet callbacks below go through bindingOrThrow and throw if no view exists.
     */
    override fun onExpand() {
        bindingOrThrow.expandSheet()
    }

    override fun onMinimize() {
        bindingOrThrow.collapseSheet()
    }

    override fun onGone() {
        bindingOrThrow.hideSheet()
    }

    /**
     * Satisfies the map host contract, failing with a message until setup has stored the map.
     */
    override val googleMap: GoogleMap
        get() = requireNotNull(readyMap) { "GoogleMap not yet initialized (ready)." }

    /**
     * Each tap replaces the whole bottom sheet stack with the given controller as its new root.
     */
    override fun onMapTap(controller: Controller, latLng: LatLng2) {
        bottomSheetRouter.setRoot(
            RouterTransaction.with(controller)
        )
    }

    override fun addMarker(markerOptions: MarkerOptions): Marker {
        // requireNotNull throws IllegalArgumentException both when the map is not ready and when
        // addMarker returns null.
        return requireNotNull(readyMap?.addMarker(markerOptions))
    }

    override fun onDismiss() {
        router.popController(this)
    }
    override fun onPlaceSelected(place: PlanJourneySelection.Place) {
        // Pops this controller first, then forwards the place to targetController only when its
        // class implements PlaceSelectionListener. A target of another type logs a warning.
        // Whenever no listener results, a debug line is logged and the place goes nowhere.
        onDismiss()
        // KotlinLogging names a logger built from a function after that function's class, so this
        // logger takes its name from EmptyAction.
        val logger = KotlinLogging.logger(EmptyAction.INSTANCE)
        val target = targetController
        var listener: PlaceSelectionListener? = null
        if (target != null) {
            listener = if (PlaceSelectionListener::class.java.isAssignableFrom(target.javaClass)) {
                target as PlaceSelectionListener
            } else {
                logger.warn(NonCallbackTargetMessage(target))
                null
            }
        }
        if (listener == null) {
            logger.debug(NullTargetMessage(this))
        }
        listener?.onPlaceSelected(place)
    }
}
/**
 * A singleton no-op function whose only use here is to give the logger in onPlaceSelected its
 * name.
 */
class EmptyAction private constructor() : () -> Unit {
    companion object {
        val INSTANCE = EmptyAction()
    }
    fun doNothing() {}
    override fun invoke() {
        doNothing()
    }
}

/**
 * A lazy log message: mu's logger invokes it only when the level is enabled, so the string is
 * built only then.
 */
class NonCallbackTargetMessage(private val controller: Controller) : () -> Any {
    override fun invoke() =
        "${controller.toString()} does not implement interface of type=${
            PlaceSelectionListener::class.java.toString()
        }" }

/**
 * Lazy debug message built from the controller's toString, evaluated only when debug logging is
 * enabled.
 */
class NullTargetMessage(private val controller: Controller) : () -> Any {
    override fun invoke() =
        "${controller.toString()} targetController was null" }

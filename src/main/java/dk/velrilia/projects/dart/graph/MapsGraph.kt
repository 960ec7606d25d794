/*
 * Builds the Travel tools map and the sheets and panels it hosts: stop departures, trip details,
 * POI details, nearby events, system maps, featured vehicles and the map control panel. Network
 * services and repositories are lazy properties, created on first use, after which one instance
 * serves every screen here. vehicleRepository feeds the map's vehicle layer, the featured vehicle
 * list, stop departures and the trip panel. poiRepository, onDemandZoneStore and
 * mapControlPanelToggle are shared by the map and its control panel. Each injector lambda builds
 * fresh view models per controller, and each createSession builds a fresh view per view. Child
 * sheets call back into the map through parentController or targetController casts.
 */
package dk.velrilia.projects.dart.graph

import app.di.module.AppModule as AppConfigModule
import app.di2.AppModule
import app.coroutines.DefaultDispatcherSet
import app.departures.InjectionSetter
import app.departures.IxraRexComponent
import app.departures.IxraRexFragment
import app.departures.IxraRexViewComponent
import app.departures.StopDetailsViewModel
import app.ixrarex.GetIxraRexUseCaseImpl
import app.map2.MapController
import app.map2.MapViewModel
import app.map2.TripPolyLineHelper
import app.map5.MapVisualStateTracker
import app.trip.map.TripMapRenderer
import bearing.SensorBearingProvider
import com.gojuno.koptional.rxjava2.filterSome
import mapevent.MainBottomSheetPlugin
import app.di.session.BaseImageViewer
import app.di.session.SystemMapFragment
import app.di.session.SystemMapView
import app.di.session.SystemMapViewModel
import app.pelvodex.ui.FeaturedVehicleBindings
import app.pelvodex.ui.FeaturedVehicleController
import app.pelvodex.ui.FeaturedVehicleViewImpl
import app.pelvodex.ui.PelvoDexBinder
import app.pelvodex.ui.PelvoDexDestination
import app.pelvodex.ui.PelvoDexStore
import app.binding4.ImageViewerBinding
import app.file.FileApi
import app.file.FileServiceImpl
import app.maps.locator.PelvoDexMapViewModel
import app.maps.locator.PelvoDexTopicSubscriptionManager
import app.map.PoiMapStore
import app.binding4.DetailSheetBinding
import app.launch.ErrorViewMapper
import app.nearby.PoiBottomSheetController
import app.nearby.PoiBottomSheetView
import app.nearby.PoiBottomSheetViewModel
import app.nearby.ViewModelBase
import me.GeocoderImpl
import app.poi.POIServiceImpl
import app.poi.PoiRepository
import app.poi.PoiRepositoryImpl
import app.mqtt.MqttTopicClient
import app.stopdetails.StopDetailsRoute
import app.taltabex.domain.PelvoDexServiceImpl
import app.taltabex.domain.VehicleRepository
import binding.ServiceListBinding
import io.reactivex.disposables.CompositeDisposable
import java.security.KeyStore
import ui.view.ViewSession
import app.map3.StopBottomSheet
import app.map3.StopsMapViewModel
import app.maps.MapsGeometry
import app.transit.ModeToggles
import app.ui6.BaseConductorActivity
import com.bluelinelabs.conductor.Controller
import dagger.android.AndroidInjector
import dk.velrilia.projects.dart.AppGraph
import javax.inject.Provider
import app.binding4.NorreTorBinding
import app.map.vehicle.VehicleBitmapFactory
import app.nav.DordeNexListener
import app.norretor.trip.TripDtoMapper
import app.review.InAppReviewImpl
import app.rider.alerts.RouteServiceImpl
import app.route.storage.RecentRouteHttpCachedStorage
import app.route.storage.RouteFavoriteRepository
import app.routemapper.RouteDTOMapper
import app.timetable.TripTimetableServiceImpl
import route.RouteRepository
import trip.TripDetailController
import trip.TripDetailViewImpl
import trip.TripDetailViewModel
import trip.TripServiceImpl
import trip.TripViewModelBase
import app.binding4.BottomSheetBinding
import app.di.modules.ToggleModule
import app.di.modules.NetworkModule
import app.map5.OnDemandZoneSharedPreference
import app.di.screens.MapPickLocationController
import com.velrilia.mobility.app.norretor.map.panel.MapControlPanelViewImpl
import com.velrilia.mobility.app.norretor.map.panel.MapControlPanelViewModel
import mapcontrol.MapControlPanelFragment
import mapcontrol.MapControlPanelViewBase
import navigation.NavigationHost
import app.binding2.ListItemBinding
import app.events.ui.EventAdapterFactory
import app.nearby.events.EventsScreen
import app.nearby.events.EventsViewComponent
import app.nearby.events.NearbyEventsController
import app.nearby.events.NearbyEventsPaginatedRepositoryProvider
import app.nearby.events.NearbyEventsViewModel

/** The maps part's bindings (see [PartGraph]). */
class MapsGraph(app: AppGraph) : PartGraph(app) {

    /** The POI providers, filters and details (app/poi). Kept loaded by ServiceLifecycle. */
    val poiRepository: PoiRepository by lazy {
        // Only the POI API uses this client. It adds an HTTP cache in the app's cache directory on
        // top of app.okHttpClient. newBuilder().client swaps it into a copy of app.retrofit, so
        // other APIs stay on the uncached client.
        val client = NetworkModule.provideCachedHttpClient(app.okHttpClient, NetworkModule.provideHttpCache(app.application.cacheDir))
        PoiRepositoryImpl(
            POIServiceImpl(NetworkModule.createPoiApi(app.retrofit.newBuilder().client(client).build()), app.mediaCache,
                NetworkModule.provideMapFilterStore(app.application)),
            app.localizationService
        )
    }

    /** The map control panel's setting. */
    private val mapControlPanelToggle by lazy {
        // Built from the default settings in a present Guava Optional. One instance is shared by
        // MapController (its zone view model and its own toggle field) and MapControlPanelFragment
        // (its view model and its button list).
        ToggleModule.provideMapControlPanelConfigurationToggle(com.google.common.base.Optional.of(AppConfigModule.provideDefaultSettings()))
    }

    /**
     * Live vehicles over MQTT, topics under "vehicles/" at ApiEnvironment.getBrokerUri(). No client
     * certificate asset ships (app/aws/keystore/AwsCertificateLoader reads one): the key store is empty;
     * the backend stand-in's broker is plain tcp.
     */
    /** The zone toggle (one store, so the panel's switch reaches the maps' zone layers). */
    val onDemandZoneStore: OnDemandZoneSharedPreference by lazy { OnDemandZoneSharedPreference(app.sharedPreferences, DefaultDispatcherSet) }

    /**
     * One vehicle repository for the whole graph. MapController's vehicle layer and its topic
     * subscription manager, FeaturedVehicleController's store, the stop departures view model and
     * the trip panel all read this same instance.
     */
    val vehicleRepository: VehicleRepository by lazy {
        // The key store is passed as a lambda, so it is created only when MqttTopicClient calls
        // it, and anew on each call, not when this property initialises. The REST vehicle API and
        // Moshi come from the on-demand part's Retrofit.
        PelvoDexServiceImpl(
            MqttTopicClient({ KeyStore.getInstance("PKCS12").apply { load(null, null) } }, app.apiEnvironment.getBrokerUri(), "vehicles"),
            NetworkModule.createVehicleApi(app.onDemand.ttoolsRetrofit), app.onDemand.onDemandMoshi, DefaultDispatcherSet,
        )
    }

    /** Favourite routes (server list cached in the app database) and the route service the trip panel marks and reads. */
    private val routeApi by lazy { NetworkModule.createRouteApi(app.onDemand.ttoolsRetrofit) }
    /**
     * routeFavorites, routeRecents and routeService share one routeApi. Reading routeService first
     * initialises routeRecents and routeFavorites, and through them routeApi, via their lazy
     * delegates.
     */
    internal val routeFavorites by lazy {
        // Favourites get the route API twice: directly, and inside a RouteRepository backed by the
        // on-demand app database.
        RouteFavoriteRepository(routeApi, RouteRepository(app.onDemand.appDatabase, app.onDemand.onDemandMoshi, routeApi, DefaultDispatcherSet))
    }
    /**
     * Recent routes use the same routeApi as favourites.
     */
    internal val routeRecents by lazy { RecentRouteHttpCachedStorage(routeApi) }
    internal val routeService by lazy {
        // Both this RouteDTOMapper and the one inside tripService are separate objects, each built
        // over the same routeFavorites.
        RouteServiceImpl(app.trip.metadataApi, routeApi, routeRecents, routeFavorites, RouteDTOMapper(routeFavorites))
    }

    /** One trip (with its route and the metadata) and its timetable, for the trip panel. */
    private val tripService by lazy {
        // Trip DTOs are mapped with a route mapper over routeFavorites and a MapsGeometry of their
        // own; the trip API comes from the on-demand Retrofit.
        TripServiceImpl(app.trip.metadataApi, NetworkModule.createTripService(app.onDemand.ttoolsRetrofit),
            TripDtoMapper(RouteDTOMapper(routeFavorites), MapsGeometry()))
    }
    /**
     * The timetable API also comes from the on-demand Retrofit. Its only user here is the trip
     * panel.
     */
    private val tripTimetableService by lazy { TripTimetableServiceImpl(NetworkModule.createTripTimetableApi(app.onDemand.ttoolsRetrofit)) }

    /** The paged events of the Travel tools map's area, shared by the map and its events sheet. */
    private val nearbyEvents by lazy { NearbyEventsPaginatedRepositoryProvider(app.home.eventService) }

    /** The Travel tools tab (NavItem.TRAVEL_TOOLS) and the stop/trip callers open "app://plan": the stops map. */
    override val destinations: Map<String, Class<out Controller>>
        get() = mapOf("app://plan" to MapController::class.java)

    /**
     * Each lambda captures the activity. The NavigationHost casts throw ClassCastException if the
     * activity does not implement NavigationHost.
     */
    override fun controllerInjectors(activity: BaseConductorActivity): Map<Class<*>, Provider<AndroidInjector.Factory<*>>> = mapOf(
        MapController::class.java to injectorFactory<MapController> {
            // One geometry and one visual-state tracker per MapController. The tracker, the stops
            // layer, the POI layer and the main bottom sheet plugin all get this same
            // MapsGeometry; other controllers build their own.
            val geometry = MapsGeometry()
            val tracker = MapVisualStateTracker(geometry)
            it.mapVisualStateTracker = tracker
            it.locationProvider = app.wallet.locationProvider
            it.appUpdateFlow = app.appUpdateFlow(activity)
            // filterSome drops the tracker's empty Optional values and unwraps the present ones.
            // reportProblemConfig comes from MoreGraph through app.more, as reportProblemPromo
            // does further down.
            it.viewModel = MapViewModel(app.wallet.locationProvider, app.rxSharedPreferences, tracker.visualStateStream.filterSome(),
                AppConfigModule.provideDefaultLocation(), app.more.reportProblemConfig, app.providerRepository, app.buy.databaseService, poiRepository)
            it.stopsMapViewModel = StopsMapViewModel(app.trip.stopService, app.rxSharedPreferences, ModeToggles.toggles, geometry)
            it.poiMapViewModel = PoiMapStore(poiRepository, geometry)
            // Receives the graph's single onDemandZoneStore and mapControlPanelToggle, the same
            // instances MapControlPanelFragment's view model gets.
            it.onDemandZonesMapViewModel = MapPickLocationController.ControllerModule.provideOnDemandZonesViewModel(app.onDemand.onDemandService,
                onDemandZoneStore,
                mapControlPanelToggle)
            // The subscription manager runs in app.appScope and wraps the same vehicleRepository
            // that is also given directly to the view model.
            it.pelvoDexMapViewModel = PelvoDexMapViewModel(PelvoDexTopicSubscriptionManager(vehicleRepository, app.appScope),
                vehicleRepository, ModeToggles.toggles, app.rxSharedPreferences)
            it.shouldShowReportProblemPromo = app.more.reportProblemPromo
            it.navigation = activity as NavigationHost
            // filterSome is called again here, so the plugin gets its own derived stream of the
            // same tracker. nearbyEvents is the lazy provider also given to NearbyEventsViewModel.
            it.mainBottomSheetPlugin = MainBottomSheetPlugin(tracker.visualStateStream.filterSome(), nearbyEvents, geometry, app.tracker)
            it.mapControlPanelConfigurationToggle = mapControlPanelToggle
            // Filter toggle from an absent Optional. MapControlPanelFragment's view makes its own
            // separate call, so the two are not the same object unless ToggleModule returns one.
            it.mapFilterConfigurationToggle = ToggleModule.provideMapFilterConfigurationToggle(com.google.common.base.Optional.absent())
            // A new SensorBearingProvider on the application context for each MapController.
            it.bearingProvider = AppModule.provideSensorBearingProvider(SensorBearingProvider(app.application))
            it.mapTypePreference = app.onDemand.mapTypeRepository
            // Trip polylines come from the graph's shared tripService through a TripMapRenderer.
            it.tripPolyLineHelper = TripPolyLineHelper(TripMapRenderer(tripService))
        },
        // The nearby events sheet the map shows when the area has events
        NearbyEventsController::class.java to injectorFactory<NearbyEventsController> {
            // The view model uses the shared nearbyEvents provider. Each session binds the list
            // item view and gets this controller and a new EventAdapterFactory.
            it.viewModel = NearbyEventsViewModel(nearbyEvents)
            it.viewComponentFactory = object : EventsViewComponent.Factory() {
                override fun createSession(view: android.view.View, compositeDisposable: CompositeDisposable) = object : EventsViewComponent() {
                    override val value = EventsScreen(ListItemBinding.bind(view), it, EventAdapterFactory())
                }
            }
        },
        // The system map viewer the map's system maps button opens: the region providers' maps, the image from its URL
        SystemMapFragment::class.java to injectorFactory<SystemMapFragment> {
            // System maps are listed from app.providerRepository.
            it.viewModel = SystemMapViewModel(app.providerRepository)
            it.analyticsTracker = app.tracker
            it.viewComponentFactory = object : BaseImageViewer.BaseImageViewerHolder() {
                override fun createSession(view: android.view.View, compositeDisposable: CompositeDisposable) = object : BaseImageViewer() {
                    // A FileServiceImpl over app.retrofit and an ErrorViewMapper are created for
                    // each view session, and the navigation action is built from this fragment.
                    override val value = SystemMapView(ImageViewerBinding.bind(view), FileServiceImpl(app.retrofit.create(FileApi::class.java)),
                        ErrorViewMapper(activity), DefaultDispatcherSet, app.tracker, SystemMapFragment.SystemMapFragmentModule.createNavigationAction(it))
                }
            }
        },
        // The featured vehicles list: Home's featured-vehicle button opens it ("feature_vehicle", HomeGraph); a vehicle tap opens the stops map on it
        FeaturedVehicleController::class.java to injectorFactory<FeaturedVehicleController> {
            // PelvoDexStore reads the shared vehicleRepository. The view and its bindings are
            // created per session from the given view and this controller.
            it.viewModel = PelvoDexStore(vehicleRepository, DefaultDispatcherSet)
            it.bottomNavigationFactory = app.bottomNavigationFactory
            it.navigation = activity as NavigationHost
            it.analyticsTracker = app.tracker
            it.viewComponentFactory = object : PelvoDexDestination.Builder() {
                override fun createSession(view: android.view.View, compositeDisposable: CompositeDisposable) = object : PelvoDexDestination() {
                    override val value = FeaturedVehicleViewImpl(PelvoDexBinder.bind28(view), FeaturedVehicleBindings.bind(it))
                }
            }
        },
        // The stop sheet the map hosts when a stop marker is tapped
        IxraRexFragment::class.java to injectorFactory<IxraRexFragment> {
            InjectionSetter.setWindowInsets(it, app.tracker)
            // The first callback opens the tapped departure on the hosting map, with the trip key
            // made by joining feed id and trip id with a colon (feed "F", trip "7" gives "F:7").
            // The second dismisses the stop bottom sheet. Both use a safe cast, so if the parent
            // is not a MapController neither does anything.
            InjectionSetter.setToolbarHandler(it, object : IxraRexComponent.Builder() {
                override fun createSession(view: android.view.View, compositeDisposable: CompositeDisposable): ViewSession<IxraRexViewComponent> =
                    object : IxraRexComponent() { override val value = IxraRexViewComponent(ServiceListBinding.bind(view), { e ->
                        (it.parentController as? MapController)?.showDeparture(e.vehicle, "${e.tripId.feedId()}:${e.tripId.tripId()}", e.stopId.toIdString())
                    }) { (it.parentController as? MapController)?.bottomSheetController?.dismissBottomSheet(StopBottomSheet::class) } }
            })
            // Feed id and stop id are read from this fragment's args. The use case and the view
            // model both use app.trip.stopService, and vehicles come from the shared
            // vehicleRepository.
            InjectionSetter.setViewHandler(it, StopDetailsViewModel(
                StopDetailsRoute.getFeedId(it.args), StopDetailsRoute.getStopId(it.args), GetIxraRexUseCaseImpl(app.trip.stopService),
                app.trip.stopService, app.wallet.locationProvider, MapsGeometry(), app.tracker, vehicleRepository, DefaultDispatcherSet))
        },
        // The trip panel the map hosts when a vehicle marker is tapped; the map is its target (listener and host)
        TripDetailController::class.java to injectorFactory<TripDetailController> {
            it.analyticsTracker = app.tracker
            // Args are read from this controller. tripService, routeService, tripTimetableService
            // and vehicleRepository are the graph's lazy singletons, so the trip panel shares them
            // with the map.
            it.viewModel = TripDetailViewModel(TripDetailController.TripDetailModule.provideTripDetailArgs(it), tripService, routeService,
                tripTimetableService, vehicleRepository, app.tracker)
            it.viewComponentFactory = object : TripViewModelBase.Factory() {
                override fun createSession(view: android.view.View, compositeDisposable: CompositeDisposable) = object : TripViewModelBase() {
                    // targetController is cast without a check each time a session is created. The
                    // trip panel must have a target implementing DordeNexListener, or
                    // createSession throws ClassCastException.
                    override val value = TripDetailViewImpl(NorreTorBinding.bind(view), it, VehicleBitmapFactory(AppConfigModule.provideNetworkDefaults()),
                        it.targetController as DordeNexListener, InAppReviewImpl(app.application))
                }
            }
        },
        // The POI details sheet the map hosts when a POI marker is tapped
        PoiBottomSheetController::class.java to injectorFactory<PoiBottomSheetController> {
            it.analyticsTracker = app.tracker
            // A new platform Geocoder bound to the activity is created on each injection and
            // wrapped in GeocoderImpl. POIs come from the shared poiRepository.
            it.viewModel = PoiBottomSheetViewModel(app.wallet.locationProvider, GeocoderImpl(android.location.Geocoder(activity)),
                poiRepository, MapsGeometry(), DefaultDispatcherSet)
            it.viewComponentFactory = object : ViewModelBase.Factory() {
                override fun createSession(view: android.view.View, compositeDisposable: CompositeDisposable) = object : ViewModelBase() {
                    // it.selectedPoi is read when the session is created, so each view is bound to
                    // the POI selected at that moment.
                    override val value = PoiBottomSheetView(DetailSheetBinding.bind(view), it.selectedPoi,
                        PoiBottomSheetController.PoiBottomSheetBindings.provideDismissAction(it), it, ErrorViewMapper(activity))
                }
            }
        },
        // The map control panel the Travel tools map's filter button opens
        MapControlPanelFragment::class.java to injectorFactory<MapControlPanelFragment> {
            it.analyticsTracker = app.tracker
            it.navigation = activity as NavigationHost
            // Gets the same onDemandZoneStore, mapControlPanelToggle and poiRepository as
            // MapController. The button list is derived from that same toggle.
            it.viewModel = MapControlPanelViewModel(app.sharedPreferences, app.onDemand.mapTypeRepository, app.onDemand.onDemandService,
                onDemandZoneStore, mapControlPanelToggle,
                ToggleModule.provideMapControlPanelButtons(mapControlPanelToggle), poiRepository, DefaultDispatcherSet)
            it.viewComponentFactory = object : MapControlPanelViewBase.ViewComponentFactory() {
                override fun createSession(view: android.view.View, compositeDisposable: CompositeDisposable) = object : MapControlPanelViewBase() {
                    // The view gets a filter toggle from its own ToggleModule call with an absent
                    // Optional, separate from MapController's call.
                    override val value = MapControlPanelViewImpl(BottomSheetBinding.bind(view),
                        ToggleModule.provideMapFilterConfigurationToggle(com.google.common.base.Optional.absent()), app.tracker)
                }
            }
        },
    )
}

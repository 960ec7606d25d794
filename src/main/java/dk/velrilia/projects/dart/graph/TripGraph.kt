/*
 * Builds the trip planning part's objects: stop, live-journey, planner and place services, the
 * storage syncers, the live-journey alarm manager, deep-link loaders and controller injectors.
 * Most network services sit on the on-demand part's ttoolsRetrofit and onDemandMoshi, so reading
 * them first builds those through app.onDemand. Each lazy service is created once and shared:
 * obviVioService feeds the notification manager, the deep-link handler, the details state machine
 * and the on-demand journey lookup. The two syncers are single instances returned both as
 * app-start listeners and as activity lifecycle callbacks. Injectors build a fresh view model and
 * view per controller over these shared services.
 */
package dk.velrilia.projects.dart.graph

import app.di.module.AppModule as AppConfigModule
import android.view.View
import app.coroutines.DefaultDispatcherSet
import app.journey.filter2.JourneyFiltersController
import app.journey.filter2.JourneyFiltersViewImpl
import app.journey.filter2.ToggleListBase
import app.journey.filter2.ToggleListBinding
import app.journey.filter2.ToggleListViewModel
import app.journey.plan2.PlanJourneyViewImpl
import app.journey.plan2.PlanJourneyViewModel
import app.journey.plan2.TravelTimeController
import app.journey.plan2.TravelTimeController.TravelTimeModule
import app.journey.plan2.ViewBindingFactory
import app.journey.plan2.ViewComponentFactory
import app.launch.ErrorViewMapper
import me.GeocoderImpl
import app.ui6.BaseConductorActivity
import dagger.android.AndroidInjector
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Provider
import app.maps.MapsGeometry
import app.planner2.ObviVioService
import app.planner2.ObviVioServiceImpl
import com.velrilia.mobility.app.norretor.planner.data.api.plan.ObviVioApi
import app.norretor.stop.StopService
import app.norretor.stop.StopServiceImpl
import app.di.modules.DataModule
import app.di.modules.NetworkModule
import app.planner2.ObviVioService2
import app.planner2.ObviVioService2Impl
import app.stop.StopRepository
import app.stop.favorite.StopFavoriteRepository
import app.stop.favorite.StopRecentHttpCachedStorage
import app.stop.favorite.StopStorageSyncer
import app.stop.push.StopPushObserver
import app.route.push.RoutePushObserver
import app.route.storage.RouteStorageSyncer
import app.network6.DefaultNetworkStatusProvider
import lifecycle.LifecycleCallbacks
import app.travel.stops.StopApi
import com.velrilia.mobility.app.norretor.planner.data.api.plan.PlanApi
import dk.velrilia.projects.dart.AppGraph
import metadata.MetadataApi
import app.binding4.ControllerLayoutBinding
import jalbenix.DetailBase
import jalbenix.JalbeNixController
import jalbenix.JalbeNixViewImpl
import jalbenix.JalbeNixViewModel
import journey2.ObviVioDeepLinkHandler
import journey2.JourneyBroadcastReceiver
import journey2.ObviVioNotificationManager
import journey2.ObviVioNotificationSchedulerImpl
import journey2.ObviVioNotifier
import journey2.ObviVioNotifierImpl
import journey2.ObviVioStepMapper
import app.journey2.ObviVioModule
import app.ui6.ApplicationCreateListener
import com.velrilia.mobility.app.norretor.journey.live.ObviVioNotificationAlarmReceiver
import app.di.modules.ToggleModule
import app.journey4.ObviVioDetailStateMachine
import app.ui6.PermissionChecker
import app.di.screens.MapPickLocationController
import app.norretor.locationdetail.LocationFragment
import app.norretor.locationdetail.PickedLocationDetailsViewModel
import app.norretor.locationdetail.ViewModelBaseHolder
import app.di.screens.MapPickLocationViewModel
import app.di.screens.PickLocationView
import app.di.screens.PickLocationViewComponent
import app.di2.ServiceModule
import app.di2.AppModule
import bearing.SensorBearingProvider
import app.map.vehicle.VehicleBitmapFactory
import app.norretor.map.VehicleJourneyMapRenderer
import app.favorites.FavoriteAddressViewModel
import app.favorites.PlaceSearchFragment
import app.journey2.JourneyNavFragment
import app.profile.nav.ProfileMsisdnNavigation
import app.agreements.AgreementsPagerDestination
import app.journey2.PlanJourneyDeepLinkHandler
import announcement.AnnouncementsRouteProvider
import dordenex.DordeNexNavigation
import app.lifecycle.NorreTorRepository
import app.map.PoiMapStore
import app.map5.MapVisualStateTracker
import app.map5.OnDemandZoneSharedPreference
import app.norretor.place.PlaceApi
import app.norretor.suggestion.AddressShortcutFragment
import app.norretor.suggestion.PlaceSearchFragment as SuggestionPlaceSearchFragment
import app.norretor.suggestion.SuggestionBaseViewModel
import app.ui6.UriLoader
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import app.binding4.MapBinding
import navigation.NavigationHost
import app.search2.SearchPagerController
import app.search3.SearchController
import app.search3.SearchRouteViewImpl
import app.search3.SearchRouteViewModel
import app.search3.SearchViewComponent
import app.search.stop.PlanStopsController
import app.search.stop.SearchStopViewImpl
import app.search.stop.SearchStopViewModel
import app.search.stop.ViewComponentFactory as StopViewComponent
import app.binding4.SearchBinding
import app.norretor.route2.SuggestedRoutesUseCaseImpl
import app.norretor.stop.SuggestedStopsUseCaseImpl
import app.review.InAppReviewImpl
import app.routedirection.RouteDirectionFragment
import app.routedirection.RouteDirectionPagerController
import app.routedirection.RouteDirectionPresenter
import navigation.TopLevelNavigator
import app.navigation2.WalletNavGraph
import app.navigation2.BarCodeNavGraph
import app.webview.WebViewDestination

/** The trip planning part's bindings (see [PartGraph]). */
class TripGraph(app: AppGraph) : PartGraph(app) {

    /** The ttools stop API, on the on-demand part's EitherNet Retrofit (its Moshi has the RFC 3339 date and hex colour adapters). */
    internal val stopApi: StopApi by lazy { NetworkModule.createStopApi(app.onDemand.ttoolsRetrofit) }
    /**
     * The metadata API is created on the on-demand part's ttoolsRetrofit, so its first read builds
     * that Retrofit. This one instance is passed to stopService, obviVioService and
     * plannerService.
     */
    val metadataApi: MetadataApi by lazy { app.onDemand.ttoolsRetrofit.create(MetadataApi::class.java) }

    /** Favourite stops: the server's list, cached in the app database (favoriteStops table), with local pending changes. */
    internal val stopFavorites by lazy {
        // StopRepository keeps favourites in the on-demand part's appDatabase, using onDemandMoshi
        // and stopApi, and StopFavoriteRepository wraps it together with stopApi. The single
        // instance is shared by stopService and stopStorageSyncer, so the syncer and the screens
        // work on the same favourites.
        StopFavoriteRepository(stopApi, StopRepository(app.onDemand.appDatabase, app.onDemand.onDemandMoshi, stopApi, DefaultDispatcherSet))
    }
    /**
     * Recents go through stopApi's HTTP-cached storage. This instance is likewise shared by
     * stopService and the syncer.
     */
    internal val stopRecents by lazy { StopRecentHttpCachedStorage(stopApi) }

    /** Stops, departures, favourites and recents: the stops map, stop departures and stop search read it. */
    val stopService: StopService by lazy { StopServiceImpl(stopApi, metadataApi, stopFavorites, stopRecents) }

    /** The live journey (its cache file is under the app's cache dir), also read by the on-demand journey lookup. */
    val obviVioService: ObviVioService by lazy {
        // The live-journey service gets ObviVioApi on ttoolsRetrofit, the shared metadata API,
        // onDemandMoshi, the app cache directory and app.appScope rather than an activity scope.
        // The one instance is read by the notification manager, the /journey/live deep-link
        // handler, the details state machine and the on-demand journeyLookup.
        ObviVioServiceImpl(app.onDemand.ttoolsRetrofit.create(ObviVioApi::class.java), metadataApi, MapsGeometry(),
            app.onDemand.onDemandMoshi, app.application.cacheDir, app.appScope, DefaultDispatcherSet)
    }

    /** Posts the live journey's step notifications (the posted steps kept in "norretor.live_journey_notifications"). */
    val obviVioNotifier: ObviVioNotifier by lazy {
        // The store of posted steps comes from ObviVioModule.provideNotificationsStore. The same
        // notifier goes to the notification manager and, through inject, to each alarm receiver,
        // so both post through one store.
        ObviVioNotifierImpl(app.application, app.notifier, ObviVioModule.provideNotificationsStore(app.application))
    }

    /**
     * Favourite and recent stops / routes synced on each activity start, on account changes, when the network comes
     * back (while started) and on the FavoriteStopRemoved / FavoriteRouteRemoved pushes.
     */
    private val networkStatusProvider by lazy { DefaultNetworkStatusProvider(app.application, app.appScope) }
    /**
     * The stop syncer listens to stop pushes through an observer built on app.moshi, the app's
     * Moshi rather than onDemandMoshi.
     */
    private val stopStorageSyncer by lazy {
        // Both syncers receive the same networkStatusProvider, so one network status source serves
        // stops and routes.
        StopStorageSyncer(stopFavorites, stopRecents, app.userSession, networkStatusProvider,
            StopPushObserver(app.pushMessageSource, app.moshi, DefaultDispatcherSet), app.appScope)
    }
    /**
     * The route syncer works on the maps part's route favourites and recents.
     */
    private val routeStorageSyncer by lazy {
        // It gets the same user session, network provider and app scope as the stop syncer, with
        // its own route push observer.
        RouteStorageSyncer(app.maps.routeFavorites, app.maps.routeRecents, app.userSession, networkStatusProvider,
            RoutePushObserver(app.pushMessageSource, app.moshi, DefaultDispatcherSet), app.appScope)
    }

    /** From the app's start, one exact alarm per future step of the live journey (none once it ends or breaks). */
    override val applicationScopedLifecycles: Set<ApplicationCreateListener> by lazy {
        // Because this set is lazy, the manager and the two syncers are built once. The same
        // syncer instances are also returned by activityScopedLifecycles, so one object receives
        // both the app-start call and the activity callbacks. The alarm scheduler keeps its
        // scheduled alarms in ObviVioModule.provideScheduledAlarmsStore.
        setOf<ApplicationCreateListener>(ObviVioNotificationManager(obviVioService, ObviVioStepMapper(app.application),
            ObviVioNotificationSchedulerImpl(app.application, ObviVioModule.provideScheduledAlarmsStore(app.application)),
            obviVioNotifier, app.appScope, app.application), stopStorageSyncer, routeStorageSyncer)
    }

    /**
     * A new set is built per call, but it holds the same lazy syncer instances for every activity,
     * so their state carries across activities.
     */
    override fun activityScopedLifecycles(activity: BaseConductorActivity): Set<LifecycleCallbacks> =
        setOf(stopStorageSyncer, routeStorageSyncer)

    /** The step alarm's receiver posts the step through [obviVioNotifier]. */
    fun inject(receiver: JourneyBroadcastReceiver) {
        // Only an ObviVioNotificationAlarmReceiver is injected, with the shared notifier and
        // app.appScope. Any other JourneyBroadcastReceiver passed here is returned with its fields
        // left unset.
        if (receiver is ObviVioNotificationAlarmReceiver) {
            receiver.obviVioNotifier = obviVioNotifier
            receiver.applicationScope = app.appScope
        }
    }

    /** The journey planner: transit-mode filters and streamed plans. */
    val plannerService: ObviVioService2 by lazy {
        // The planner combines PlanApi on ttoolsRetrofit with a second remote API built from
        // onDemandMoshi, the app's OkHttp client and base URL. Filter choices live in the journey
        // filter storage on the app's shared preferences. It is also given the on-demand
        // planQueryResultJourneyCache, the same cache journeyLookup searches.
        ObviVioService2Impl(app.onDemand.ttoolsRetrofit.create(PlanApi::class.java),
            NetworkModule.provideRemoteApi(app.onDemand.onDemandMoshi, app.okHttpClient, app.baseUrl), metadataApi,
            DataModule.provideJourneyFilterStorage(DataModule.provideSharedPreferences(app.application)), MapsGeometry(),
            app.onDemand.planQueryResultJourneyCache)
    }

    /** Place search (geocode on the app's Retrofit) with the recent and favourite places of the app database. */
    val placeService by lazy {
        // Place search is built on app.retrofit, not on ttoolsRetrofit, with the wallet's location
        // provider and the buy part's databaseService. The suggestion and favourite view models
        // below receive that database service directly as well.
        ServiceModule.provideNorreTorService(NorreTorRepository(app.retrofit.create(PlaceApi::class.java), app.wallet.locationProvider),
            app.buy.databaseService)
    }

    /** The journey host (planner, filters, pickers, details, place search) from its routes and from /plan/journey. */
    override val destinations: Map<String, Class<out Controller>>
        get() = mapOf("journey/plan/{planJourneyDetails}" to JourneyNavFragment::class.java)

    /**
     * This is a getter, so each read creates new loaders, including a Geocoder bound to the
     * application.
     */
    override val uriLoaders: Set<UriLoader<List<RouterTransaction>>>
        get() = setOf(PlanJourneyDeepLinkHandler(app.simpleNavigator, app.bottomNavigationFactory, DefaultDispatcherSet,
            GeocoderImpl(android.location.Geocoder(app.application))),
            // /journey/live (the live-journey notifications) opens the tracked journey's details.
            ObviVioDeepLinkHandler(app.simpleNavigator, app.bottomNavigationFactory, obviVioService, DefaultDispatcherSet, app.tracker))

    /**
     * The planner screen (first destination of the journey nav graph, JourneyNavFragment); the journey filters,
     * the planner's filter icon opens them (route JourneyFiltersScreen.routeKey of the same graph).
     */
    override fun controllerInjectors(activity: BaseConductorActivity): Map<Class<*>, Provider<AndroidInjector.Factory<*>>> = mapOf(
        JourneyNavFragment::class.java to injectorFactory<JourneyNavFragment> { c ->
            c.suggestionDialogControllerFactory = ServiceModule.providePlanSuggestionRoute()
            // The planner's announcements banner opens the announcements screen (route announcements/{key.announcements})
            // The journey details' alert box opens the service alerts (route service_alerts/{key.service_alerts})
            // Journey details' phone verification (route email/profile/msisdn/verification/{msisdn}/{navIcon})
            // Journey details' agreements pager (JalbeNixController.openAccountAgreements, route agreements/pager/{key.ids})
            // The Scan&Go wallet's graph (routes wallet/scanandgo, wallet/scanandgo/manage; Scan&Go is off, nothing opens them)
            // The validation barcode (route barcode; journey details' ShowBarcode fare button, only with Scan&Go)
            // Journey details' report-a-problem page (JalbeNixController.openWebView, route webview/{key.Url})
            c.supplementalNavGraphFactories = app.onDemand.navGraphProviders + AnnouncementsRouteProvider() + DordeNexNavigation() +
                ProfileMsisdnNavigation() + AgreementsPagerDestination() + WalletNavGraph() + BarCodeNavGraph() + WebViewDestination()
        },
        AddressShortcutFragment::class.java to injectorFactory<AddressShortcutFragment> { c ->
            c.suggestionBaseViewModel = SuggestionBaseViewModel(placeService, app.buy.databaseService)
            // As in the on-demand part, this cast throws ClassCastException if the activity does
            // not implement NavigationHost.
            c.navigation = activity as NavigationHost
            c.analyticsTracker = app.tracker
        },
        SuggestionPlaceSearchFragment::class.java to injectorFactory<SuggestionPlaceSearchFragment> { c ->
            c.suggestionBaseViewModel = SuggestionBaseViewModel(placeService, app.buy.databaseService)
            // The wiring matches AddressShortcutFragment: a new SuggestionBaseViewModel per
            // fragment over the shared placeService.
            c.navigation = activity as NavigationHost
            c.analyticsTracker = app.tracker
        },
        PlaceSearchFragment::class.java to injectorFactory<PlaceSearchFragment> { c ->
            c.favoriteAddressViewModel = FavoriteAddressViewModel(placeService, app.buy.databaseService, app.wallet.locationProvider,
                GeocoderImpl(android.location.Geocoder(activity)), DefaultDispatcherSet)
            // The favourite-address view model's Geocoder is built on the activity, while the
            // deep-link loader's is built on the application.
            c.navigation = activity as NavigationHost
            c.analyticsTracker = app.tracker
        },
        MapPickLocationController::class.java to injectorFactory<MapPickLocationController> { c ->
            val geometry = MapsGeometry()
            // The single MapsGeometry made for this injection goes to the stops, POI and
            // visual-state parts, so all of this picker's map layers share one geometry instance.
            c.stopsMapViewModel = MapPickLocationController.ControllerModule.provideStopsMapViewModel(stopService, app.rxSharedPreferences, geometry)
            c.pOIMapViewModel = PoiMapStore(app.maps.poiRepository, geometry)
            // The zone layer uses the shared on-demand service and the maps part's zone store. Its
            // control panel toggle is built from the default settings wrapped in Optional.of.
            c.onDemandZonesMapViewModel = MapPickLocationController.ControllerModule.provideOnDemandZonesViewModel(app.onDemand.onDemandService,
                app.maps.onDemandZoneStore,
                ToggleModule.provideMapControlPanelConfigurationToggle(com.google.common.base.Optional.of(AppConfigModule.provideDefaultSettings())))
            c.mapVisualStateTracker = MapPickLocationController.ControllerModule.provideMapVisualStateTracker(geometry)
            // Here the view component factory is a lambda that ignores the disposable container
            // and passes the controller twice to the view.
            c.viewComponentFactory = PickLocationViewComponent.Factory { view, _ -> PickLocationView(MapBinding.bind(view), c, c) }
            // appUpdateFlow and playServicesResolver are passed as lambdas, so they run only when
            // the location settings manager calls them, not at injection. The manager is tied to
            // c.lifecycle.
            c.viewModel = MapPickLocationViewModel(MapPickLocationController.ControllerModule.provideLocationSettingsManager(c.lifecycle, app.wallet.locationProvider,
                { app.appUpdateFlow(activity) }, { app.playServicesResolver(activity) }), AppConfigModule.provideDefaultLocation(), app.onDemand.mapTypeRepository)
        },
        // The picker's address sheet (the place under the pin and its "select" button), made on each camera idle
        LocationFragment::class.java to injectorFactory<LocationFragment> { c ->
            c.viewComponentFactory = ViewModelBaseHolder(c)
            c.flowRouter = app.tracker
            // Bundle.getFloat returns 0.0f for a missing key, so a missing latitude or longitude
            // gives coordinate 0 rather than an error.
            c.viewModel = PickedLocationDetailsViewModel(c.args.getFloat("latitude"), c.args.getFloat("longitude"),
                GeocoderImpl(android.location.Geocoder(activity)), app.wallet.locationProvider, MapsGeometry(), DefaultDispatcherSet)
        },
        TravelTimeController::class.java to injectorFactory<TravelTimeController> { c ->
            c.viewModel = PlanJourneyViewModel(plannerService,
                TravelTimeModule.provideLocationSettingsCoordinator(TravelTimeModule.provideLifecycle(c), app.wallet.locationProvider,
                    { app.appUpdateFlow(activity) }, { app.playServicesResolver(activity) }),
                GeocoderImpl(android.location.Geocoder(activity)), TravelTimeModule.providePlanJourneyDetailsStore(c), DefaultDispatcherSet)
            c.analyticsTracker = app.tracker
            c.viewComponentFactory = object : ViewComponentFactory.ViewComponentFactoryBuilder() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable) = object : ViewComponentFactory() {
                    // createSession builds the planner view for each inflated view, with a
                    // navigator from TravelTimeModule, a new ErrorViewMapper for this activity and
                    // that view's disposable container. The view model above also reads its
                    // details store from the controller.
                    override val value = PlanJourneyViewImpl(ViewBindingFactory.bindView(view), TravelTimeModule.provideNavigator(c),
                        ErrorViewMapper(activity), app.tracker, compositeDisposable)
                }
            }
        },
        JourneyFiltersController::class.java to injectorFactory<JourneyFiltersController> { c ->
            c.viewModel = ToggleListViewModel(plannerService, DefaultDispatcherSet)
            c.analyticsTracker = app.tracker
            c.viewComponentFactory = object : ToggleListBase.ToggleListBaseBuilder() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable) = object : ToggleListBase() {
                    // The filters' back action comes from the controller module. The view model
                    // uses the same plannerService, built with the filter storage, that the
                    // planner screen's view model uses.
                    override val value = JourneyFiltersViewImpl(ToggleListBinding.bind(view), ErrorViewMapper(activity),
                        JourneyFiltersController.JourneyFiltersControllerModule.backAction(c))
                }
            }
        },
        JalbeNixController::class.java to injectorFactory<JalbeNixController> { c ->
            c.viewModel = JalbeNixViewModel(app.onDemand.journeyLookup, JalbeNixController.JalbeNixModule.createJalbeNixSource(c), DefaultDispatcherSet,
                app.onDemand.onDemandService, app.userSession, app.accountRepository, app.wallet.serverTimeProvider, app.more.reportProblemConfig,
                app.account.agreementService, app.onDemand.mapTypeRepository, app.account.otpService, app.wallet.paymentFeatures,
                // Marking the journey as live from its details
                ObviVioDetailStateMachine(obviVioService, DefaultDispatcherSet, PermissionChecker(app.application),
                    app.wallet.serverTimeProvider, ToggleModule.provideObviVioConfigurationToggle(com.google.common.base.Optional.absent())))
            c.analyticsTracker = app.tracker
            c.viewComponentFactory = object : DetailBase.Factory() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable) = object : DetailBase() {
                    // The details view gets a navigator built from the controller, the activity,
                    // the bottom navigation and the simple navigator. app.appUpdateFlow(activity)
                    // and the sensor bearing provider are created in createSession, so each
                    // inflated view gets its own.
                    override val value = JalbeNixViewImpl(ControllerLayoutBinding.bind(view), JalbeNixController.JalbeNixModule.createNavigator(c,
                        activity, app.bottomNavigationFactory, app.simpleNavigator), ErrorViewMapper(activity),
                        // The map's live vehicles of the journey's trips
                        VehicleJourneyMapRenderer(VehicleBitmapFactory(AppConfigModule.provideNetworkDefaults()), app.maps.vehicleRepository),
                        // The live journey's effects, its sync on resume and the location updates it matches to the legs;
                        // the map's location dot and, while the journey is live, the marker of the user's position and bearing
                        app.tracker, JalbeNixController.JalbeNixModule.provideLifecycle(c), app.appUpdateFlow(activity),
                        AppModule.provideSensorBearingProvider(SensorBearingProvider(app.application)), app.wallet.locationProvider, compositeDisposable)
                }
            }
        },
        // The search tabs (places / routes / stops), from the Travel tools map's search button; routes, route stops, stops
        SearchPagerController::class.java to injectorFactory<SearchPagerController> { c -> c.analyticsTracker = app.tracker },
        SearchController::class.java to injectorFactory<SearchController> { c ->
            c.viewModel = SearchRouteViewModel(SuggestedRoutesUseCaseImpl(app.maps.routeService), app.maps.routeService, app.tracker, DefaultDispatcherSet)
            c.viewComponentFactory = object : SearchViewComponent.Factory() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable) = object : SearchViewComponent() {
                    // Each inflated search view gets its own InAppReviewImpl on the application,
                    // together with that view's disposable container.
                    override val value = SearchRouteViewImpl(SearchBinding.bind(view), c, InAppReviewImpl(app.application), compositeDisposable)
                }
            }
            c.analyticsTracker = app.tracker
            c.navigation = activity as NavigationHost
        },
        RouteDirectionPagerController::class.java to injectorFactory<RouteDirectionPagerController> { c -> c.analyticsTracker = app.tracker },
        RouteDirectionFragment::class.java to injectorFactory<RouteDirectionFragment> { c ->
            c.routeDirectionViewModel = RouteDirectionPresenter(placeService)
            // A new TopLevelNavigator wrapping the activity is built per injection.
            c.bottomNavigation = TopLevelNavigator(activity as NavigationHost)
        },
        PlanStopsController::class.java to injectorFactory<PlanStopsController> { c ->
            c.viewModel = SearchStopViewModel(stopService, SuggestedStopsUseCaseImpl(stopService, app.wallet.locationProvider), app.tracker, DefaultDispatcherSet)
            c.viewComponentFactory = object : StopViewComponent.Builder() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable) = object : StopViewComponent() {
                    // The stops stream is read from the controller through
                    // ControllerAccess.stopsStream(c), and this view gets its own InAppReviewImpl.
                    override val value = SearchStopViewImpl(SearchBinding.bind(view), true, c,
                        PlanStopsController.ControllerAccess.stopsStream(c), InAppReviewImpl(app.application), compositeDisposable)
                }
            }
            c.bottomNavigationFactory = app.bottomNavigationFactory
            c.navigation = activity as NavigationHost
            c.analyticsTracker = app.tracker
            // resourceHelper receives yet another InAppReviewImpl, separate from the one given to
            // the view in createSession.
            c.resourceHelper = InAppReviewImpl(app.application)
        }
    )
}

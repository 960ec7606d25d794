/*
 * Builds the on-demand rides part's objects for the app graph and hands them to screens and to the
 * other parts through app.onDemand. ttoolsRetrofit, built with onDemandMoshi, feeds the APIs
 * inside onDemandService. The push-fed bookingUpdateSource feeds the service's booking observers,
 * the detail view model and the app-start push handler. Every lazy property is built once per
 * graph, on its first read, together with whatever it reads, including app.trip.obviVioService for
 * journeyLookup. The controller injectors then wire those shared instances into a new view model
 * and view component for each injected controller. No property has to be read first: any read
 * builds what it needs, in dependency order.
 */
package dk.velrilia.projects.dart.graph

import app.di.module.AppModule as AppConfigModule
import app.di.modules.DataModule
import app.di.modules.NetworkModule
import app.cache.network.withCache
import app.booking.updates.BookingUpdateSource
import app.booking.updates.PushBookingUpdateSource
import app.coroutines.DefaultDispatcherSet
import app.database.AppDatabase
import app.di.modules.MoshiProvider
import app.journey2.JourneyRepository
import app.journey2.ObviVioRepository
import app.maps.MapsGeometry
import app.ondemand.OnDemandFlagStorage
import app.ondemand.push.OnDemandPushHandler
import app.ondemand3.OnDemandNotifier
import app.binding6.MiraLioComponent
import app.binding6.MiraLioController
import app.binding6.MiraLioView
import app.binding6.MiraLioViewModel
import app.note.NoteController
import app.note.NoteViewModel
import app.ondemand.binding.MiraLioBinding
import app.cancellation.BindingHolder
import app.cancellation.BookingViewModelBase
import app.cancellation.CancelBookingController
import app.cancellation.CancelBookingViewModel
import app.cancellation.CancelPresenter
import ondemand.OnDemandDetailController as SchedulingController
import ondemand.OnDemandDetailPresenter
import ondemand.OnDemandSchedulingViewModel
import ondemand.SchedulingScreen
import ondemand.SchedulingViewBinder
import app.ondemand3.OnDemandBookingConfirmedRoute
import app.ondemand3.OnDemandBookingRoute
import app.journey5.BookingUseCaseImpl
import app.res3.GooglePayStandIn
import ondemand.booking.presentation.BookingScreenBinder
import ondemand.booking.presentation.BookingScreenControllerBase
import ondemand.booking.presentation.BookingScreenPresenter
import ondemand.booking.presentation.OnDemandBookingController as BookingFormController
import ondemand.booking.presentation.OnDemandBookingViewModel
import app.ondemand3.OnDemandFlowRoute
import app.booking.OnDemandDetailController as DetailsController
import app.booking.OnDemandDetailViewModel
import app.booking.OnDemandDetailsView
import app.booking.ViewComponentBase
import app.ondemand.binding.BottomSheetBookingBinding
import app.ondemand.confirmed.BookingMapBindingFactory
import app.ondemand.confirmed.BookingMapComponent
import app.ondemand.confirmed.BookingMapPresenter
import app.ondemand.confirmed.OnDemandBookingController as BookingConfirmedController
import app.ondemand.confirmed.OnDemandConfirmedViewModel
import android.view.View
import app.feedback.OnDemandRatingController
import app.feedback.RatingViewBinder
import app.feedback.RatingViewComponent
import app.feedback.ReviewJourneyPresenter
import app.feedback.ReviewJourneyViewModel
import app.journey.navigation.ReviewNavGraphFactory
import app.journey.navigation.ReviewRoute
import app.conductor.nav.NavGraphProvider
import confirmation2.ConfirmationRoute
import app.journey2.JourneyCacheLookupUseCaseImpl
import app.journey2.JourneyLookup
import app.ondemand3.OnDemandCompletedFeedbackHandler
import app.ondemand3.OnDemandDeepLinkHandler
import app.ui6.UriLoader
import app.booking.overview.OnDemandHistoryDetailBinding
import app.booking.overview.OnDemandHistoryDetailController
import app.booking.overview.OnDemandHistoryDetailViewModel
import app.booking.overview.OnDemandViewComponent
import app.booking.overview.StateViewBinding
import app.history.screen.DefaultOnDemandHistoryListViewModel
import app.history.screen.HistoricalBookingsScreen
import app.history.screen.HistoryListBinder
import app.history.screen.OnDemandHistoryListController
import app.history.screen.OnDemandHistoryViewModelBase
import app.journey.navigation.OnDemandNavHostFragment
import app.journeylist.JourneyListComponent
import app.journeylist.JourneyListFragment
import app.journeylist.JourneyListPresenter
import app.journeylist.JourneyListViewModelImpl
import app.map5.MapTypeRepository
import app.map5.MapTypeSharedPreference
import app.ondemand.binding.HistoricalBookingsBinding
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import app.ui6.ApplicationCreateListener
import app.ui6.BaseConductorActivity
import dagger.android.AndroidInjector
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Provider
import lifecycle.RouterListener
import navigation.NavigationHost
import com.squareup.moshi.Moshi
import dk.velrilia.projects.dart.AppGraph
import jo.HistoricalBookingCache
import metadata.MetadataApi
import ondemand.vehicle.MqttOnDemandVehicleObserver
import ondemand2.BookingObserverFactory
import ondemand2.BookingRepository2
import ondemand2.OnDemandServiceImpl
import retrofit2.Retrofit
import screens.ScreenFactory
import standin.mqtt.MqttBrokerStandIn

/** The on-demand rides part's bindings (see [PartGraph]). */
class OnDemandGraph(app: AppGraph) : PartGraph(app) {

    /** The on-demand (and planner/metadata) APIs' Moshi: polymorphic booking adapters, status pushes, enum fallbacks. */
    val onDemandMoshi: Moshi by lazy { MoshiProvider.provideMoshi() }

    /** Retrofit over EitherNet for the ttools APIs (a Unit response body is closed unread). */
    val ttoolsRetrofit: Retrofit by lazy { NetworkModule.provideAppRetrofit(app.okHttpClient, app.baseUrl, onDemandMoshi) }

    /** The app database (booking history, agreements, favourites). */
    val appDatabase: AppDatabase by lazy {
        // The database opens on the first read of this property, using an SQL driver made from the
        // application. TripGraph's stop favourites read it through app.onDemand, so both parts
        // work on one database instance.
        AppDatabase.newDatabase(DataModule.provideSqlDriver(app.application))
    }

    /** The planner's result cache and the active journey cache (the trip part's planner screens share them). */
    val planQueryResultJourneyCache by lazy { JourneyRepository() }
    /**
     * Each cache is a single instance handed to onDemandService and journeyLookup, and the planner
     * cache also goes to TripGraph's plannerService. A journey held in one of them is therefore
     * seen by every holder; building a separate instance per user would split that view.
     */
    val activeJourneyCache by lazy { ObviVioRepository() }

    /** Booking status and ETA updates from push. */
    val bookingUpdateSource: BookingUpdateSource by lazy { PushBookingUpdateSource(app.pushMessageSource, onDemandMoshi) }

    /** Finished bookings, in the app database. */
    val historicalBookingCache by lazy { HistoricalBookingCache(appDatabase, onDemandMoshi) }

    /** The on-demand service (OnDemandService = BookingRepository2). */
    val onDemandService: BookingRepository2 by lazy {
        // Only the journey booking API gets the copied Retrofit with the disk-cached client,
        // capped at 5L * 1024 * 1024 = 5,242,880 bytes in cacheDir/http-cache-ondemand. newBuilder
        // keeps the base URL and converters and swaps only the client, while the metadata and zone
        // APIs stay on the plain ttoolsRetrofit. The booking observers, history cache, journey
        // caches and MQTT vehicle observer are the shared instances, so the service sees the same
        // push updates and cached journeys as the screens.
        OnDemandServiceImpl(
            ttoolsRetrofit.create(MetadataApi::class.java),
            // The past journeys are read back from the HTTP cache ("only-if-cached"), so this client keeps them (withCache)
            NetworkModule.createJourneyBookingApi(ttoolsRetrofit.newBuilder().client(app.okHttpClient.withCache(okhttp3.Cache(
                java.io.File(app.application.cacheDir, "http-cache-ondemand"), 5L * 1024 * 1024))).build()),
            NetworkModule.createOnDemandZoneApi(ttoolsRetrofit),
            BookingObserverFactory(bookingUpdateSource, app.appScope),
            historicalBookingCache,
            planQueryResultJourneyCache,
            activeJourneyCache,
            MapsGeometry(),
            MqttOnDemandVehicleObserver(onDemandMoshi, MqttBrokerStandIn),
            DefaultDispatcherSet,
        )
    }

    /**
     * There is one flag store on the app's rx shared preferences. The completed-ride router
     * listener and the app-start push handler both receive it, so they work on the same stored
     * flags.
     */
    val onDemandFlagStorage by lazy { OnDemandFlagStorage(app.rxSharedPreferences) }

    /** Finds a journey in the live journey, the on-demand journeys and the planner's results. */
    val journeyLookup: JourneyLookup by lazy {
        // Reading this property also builds app.trip.obviVioService, which reads this part's
        // ttoolsRetrofit, onDemandMoshi and (through TripGraph) metadata API, but not
        // journeyLookup. That keeps the lazy chain finite; if any of those initializers read
        // journeyLookup, the initializers would call each other without end.
        JourneyCacheLookupUseCaseImpl(app.trip.obviVioService, planQueryResultJourneyCache, activeJourneyCache, onDemandService)
    }

    /**
     * The on-demand graphs every journey nav host adds to its own (JourneyNavFragment, OnDemandNavHostFragment:
     * their supplementalNavGraphFactories), so that routes such as the rating's "journey/review/{id}" resolve there.
     */
    val navGraphProviders: Set<NavGraphProvider> by lazy { setOf<NavGraphProvider>(ReviewNavGraphFactory(), ScreenFactory.createScreen(), OnDemandBookingConfirmedRoute(), OnDemandFlowRoute(), OnDemandBookingRoute(), ConfirmationRoute()) }

    /** The map type the on-demand maps show. */
    val mapTypeRepository: MapTypeRepository by lazy { MapTypeSharedPreference(app.sharedPreferences, DefaultDispatcherSet) }

    /** The trips tab (booking history, past journeys), opened by Home's journey carousel (HomeController.openTrips). */
    override val destinations: Map<String, Class<out Controller>>
        get() = mapOf("ondemand/trips" to OnDemandNavHostFragment::class.java)

    /** /plan/journey/ondemand?itineraryId (the status notifications' link) opens the leg's booking. */
    override val uriLoaders: Set<UriLoader<List<RouterTransaction>>>
        get() = setOf(OnDemandDeepLinkHandler(journeyLookup, app.bottomNavigationFactory, app.simpleNavigator, DefaultDispatcherSet, onDemandService))

    /** A completed ride left for feedback opens the rating screen. */
    override val routerListeners: Set<RouterListener> by lazy { setOf<RouterListener>(OnDemandCompletedFeedbackHandler(onDemandFlagStorage)) }

    /**
     * A new map is built on each call, keyed by controller class. The aliased imports keep the two
     * OnDemandBookingController classes and the two OnDemandDetailController classes, which come
     * from different packages, as separate keys, since a repeated key in mapOf keeps only its last
     * entry. Each injection runs its lambda, so view models are new per controller instance while
     * the lazy services are shared.
     */
    override fun controllerInjectors(activity: BaseConductorActivity): Map<Class<*>, Provider<AndroidInjector.Factory<*>>> = mapOf(
        OnDemandRatingController::class.java to injectorFactory<OnDemandRatingController> { c ->
            c.viewComponentFactory = object : RatingViewComponent.Factory() {
                // createSession runs for each inflated view with that view's CompositeDisposable.
                // The presenter gets that container, the view binding and the controller, so it is
                // bound to the current view rather than to the controller's lifetime.
                override fun createSession(view: View, compositeDisposable: CompositeDisposable) = object : RatingViewComponent() {
                    override val value = ReviewJourneyPresenter(RatingViewBinder.bind(view), compositeDisposable, c)
                }
            }
            // The controller's own booking id is used when getBookingId() returns one. When it
            // returns null, the id is taken from the review route's arguments in c.args, which
            // covers the screen being opened through the review route rather than with a booking
            // id.
            c.viewModel = ReviewJourneyViewModel(journeyLookup, onDemandService, c.getBookingId() ?: ReviewRoute.journeyId(c.args), DefaultDispatcherSet)
            c.bottomNavigationFactory = app.bottomNavigationFactory
            // The cast requires the injecting activity to implement NavigationHost; with any other
            // activity it throws ClassCastException during injection. The same holds for every
            // NavigationHost cast below.
            c.navigation = activity as NavigationHost
            c.analyticsTracker = app.tracker
        },
        BookingConfirmedController::class.java to injectorFactory<BookingConfirmedController> { c ->
            c.viewComponentFactory = object : BookingMapComponent.Factory() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable) = object : BookingMapComponent() {
                    override val value = BookingMapPresenter(BookingMapBindingFactory.bind(view), c)
                }
            }
            // The booking id is read from the controller's own arguments at injection time. The
            // view model and the map presenter built in createSession therefore both work from
            // this one controller.
            c.viewModel = OnDemandConfirmedViewModel(BookingConfirmedController.ArgsBindings.extractBookingId(c), onDemandService, DefaultDispatcherSet)
            c.bottomNavigationFactory = app.bottomNavigationFactory
            c.navigation = activity as NavigationHost
            c.analyticsTracker = app.tracker
        },
        DetailsController::class.java to injectorFactory<DetailsController> { c ->
            c.viewComponentFactory = object : ViewComponentBase.ViewComponentFactory() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable) = object : ViewComponentBase() {
                    override val value = OnDemandDetailsView(BottomSheetBookingBinding.bind(view), DetailsController.ControllerModule.provideDetailNavigator(c, app.tracker))
                }
            }
            // Besides onDemandService, the detail view model gets bookingUpdateSource directly,
            // the same push-fed source the service's booking observers use. It also gets the
            // default location, the wallet's server clock and the shared map type repository.
            // app.appUpdateFlow(activity) is evaluated here, once per injection, for this
            // activity.
            c.viewModel = OnDemandDetailViewModel(DetailsController.ControllerModule.provideBookingId(c), AppConfigModule.provideDefaultLocation(), onDemandService,
                bookingUpdateSource, app.wallet.serverTimeProvider, app.appUpdateFlow(activity), DefaultDispatcherSet, mapTypeRepository)
            c.navigation = activity as NavigationHost
            c.analyticsTracker = app.tracker
            c.bottomNavigationFactory = app.bottomNavigationFactory
        },
        CancelBookingController::class.java to injectorFactory<CancelBookingController> { c ->
            c.viewComponentFactory = object : BookingViewModelBase.Builder() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable) = object : BookingViewModelBase() {
                    // The cancel presenter gets the tracker and the view's disposable container
                    // along with the controller.
                    override val value = CancelPresenter(BindingHolder.bind(view), compositeDisposable, c, app.tracker)
                }
            }
            // The booking to cancel is identified by the controller's argsText. The server time
            // provider is the wallet part's instance, the same one the detail and scheduling view
            // models receive.
            c.viewModel = CancelBookingViewModel(onDemandService, c.argsText, app.wallet.serverTimeProvider, DefaultDispatcherSet)
            c.navigation = activity as NavigationHost
            c.analyticsTracker = app.tracker
        },
        SchedulingController::class.java to injectorFactory<SchedulingController> { c ->
            c.viewComponentFactory = object : SchedulingScreen.Params() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable) = object : SchedulingScreen() {
                    // The view's navigation comes from DetailNavigationFactory.navigation(c), and
                    // the same helper also supplies the booking id to the view model below.
                    override val value = OnDemandDetailPresenter(SchedulingViewBinder.bind(view), SchedulingController.DetailNavigationFactory.navigation(c))
                }
            }
            c.viewModel = OnDemandSchedulingViewModel(SchedulingController.DetailNavigationFactory.bookingId(c), onDemandService,
                app.wallet.serverTimeProvider, DefaultDispatcherSet)
            c.navigation = activity as NavigationHost
            c.presenter = app.tracker
            c.bottomNavigationFactory = app.bottomNavigationFactory
        },
        BookingFormController::class.java to injectorFactory<BookingFormController> { c ->
            c.viewComponentFactory = object : BookingScreenControllerBase.Builder() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable) = object : BookingScreenControllerBase() {
                    override val value = BookingScreenPresenter(BookingScreenBinder.bind(view), c)
                }
            }
            // The form's view model reads booking details from the controller's arguments and uses
            // the shared journeyLookup. It also gets a BookingUseCaseImpl built per injection from
            // onDemandService and the wallet's tickets, wallet and server-time services.
            c.viewModel = OnDemandBookingViewModel(BookingFormController.ControllerArgsFactory.provideBookingDetails(c), journeyLookup, onDemandService,
                BookingUseCaseImpl(onDemandService, app.wallet.ticketsService, app.wallet.walletService, app.wallet.serverTimeProvider), DefaultDispatcherSet)
            c.navigation = activity as NavigationHost
            c.analyticsTracker = app.tracker
            c.googlePayService = GooglePayStandIn()
            c.bottomNavigationFactory = app.bottomNavigationFactory
        },
        MiraLioController::class.java to injectorFactory<MiraLioController> { c ->
            c.viewComponentFactory = object : MiraLioComponent.Builder() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable) = object : MiraLioComponent() {
                    // The screen title comes from the controller's arguments, as do the entries
                    // passed to the view model below.
                    override val value = MiraLioView(MiraLioBinding.bind(view), MiraLioController.ArgsModule.getScreenTitle(c), c)
                }
            }
            c.viewModel = MiraLioViewModel(MiraLioController.ArgsModule.getMiraLioEntries(c))
            c.screenNavigator = app.tracker
        },
        NoteController::class.java to injectorFactory<NoteController> { c -> c.viewModel = NoteViewModel(NoteController.NoteControllerArgsModule.readNote(c)) },
        OnDemandNavHostFragment::class.java to injectorFactory<OnDemandNavHostFragment> { c -> c.supplementalNavGraphFactories = navGraphProviders },
        OnDemandHistoryListController::class.java to injectorFactory<OnDemandHistoryListController> { c ->
            c.viewComponentFactory = object : OnDemandHistoryViewModelBase.Factory() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable) = object : OnDemandHistoryViewModelBase() {
                    override val value = HistoricalBookingsScreen(HistoryListBinder.bind(view), c)
                }
            }
            // The history list reads through the shared onDemandService, which holds the
            // historicalBookingCache kept in appDatabase.
            c.viewModel = DefaultOnDemandHistoryListViewModel(onDemandService, DefaultDispatcherSet)
            c.analyticsTracker = app.tracker
            // The NavigationHost cast is assigned here to the controller's router field.
            c.router = activity as NavigationHost
        },
        JourneyListFragment::class.java to injectorFactory<JourneyListFragment> { c ->
            c.viewComponentFactory = object : JourneyListComponent.JourneyListComponentBuilder() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable) = object : JourneyListComponent() {
                    override val value = JourneyListPresenter(HistoricalBookingsBinding.bind(view), c)
                }
            }
            // JourneyListViewModelImpl receives only onDemandService, with no dispatcher set,
            // unlike the other view models here.
            c.viewModel = JourneyListViewModelImpl(onDemandService)
            c.analyticsTracker = app.tracker
        },
        OnDemandHistoryDetailController::class.java to injectorFactory<OnDemandHistoryDetailController> { c ->
            c.viewComponentFactory = object : OnDemandViewComponent.ViewComponentFactory() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable) = object : OnDemandViewComponent() {
                    override val value = StateViewBinding(OnDemandHistoryDetailBinding.bind(view), c)
                }
            }
            // The history detail view model is handed the booking object straight from the
            // controller and no service. Only the map type comes from the shared repository.
            c.viewModel = OnDemandHistoryDetailViewModel(c.booking, mapTypeRepository)
            c.analyticsTracker = app.tracker
        },
    )

    /**
     * Because this property is lazy, every read returns the same set, so the push handler and its
     * notifier are built once. destinations and uriLoaders are getters instead, and build new
     * objects on each read.
     */
    override val applicationScopedLifecycles: Set<ApplicationCreateListener> by lazy {
        // The push handler shares onDemandService, bookingUpdateSource and onDemandFlagStorage
        // with the screens and the router listener. It receives app.appScope rather than any
        // activity-bound scope.
        setOf<ApplicationCreateListener>(
            OnDemandPushHandler(onDemandService, bookingUpdateSource, onDemandFlagStorage,
                OnDemandNotifier(app.application, app.tracker, app.notifier), app.appScope),
        )
    }
}

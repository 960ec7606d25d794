/*
 * Wires the home screen, event details, offer details, the preferred-provider screen and the
 * tap-card promo tour to what they need. Long-lived pieces (the ApiResult Retrofit, the event
 * service, the catalogues, the favourites repository, the promo preference and the wallets stream)
 * are lazy properties. Each is built on its first read and then shared by every controller this
 * graph injects. Anything constructed inside an injector lambda is new for each controller
 * injected. `destinations` ties route keys to controller classes, and `controllerInjectors` gives
 * each class a factory whose lambda sets that controller's fields, casting the activity to
 * NavigationHost where a screen navigates.
 */
package dk.velrilia.projects.dart.graph

import app.pelvodex.ui.FeaturedVehicleController
import android.view.View
import app.carousel.tickets.CarouselTicketsService
import app.carousel.tickets.DorronoDataSource
import app.carousel.tickets.EventFeedRepository
import app.carousel.tickets.EventsCatalogDataSource
import app.carousel.tickets.HomeConfigurationToggle
import app.carousel.tickets.HomeController
import app.carousel.tickets.HomePresenter
import app.carousel.tickets.JourneysCarouselViewModel
import app.carousel.tickets.OffersRepository
import app.carousel.tickets.StopsCarouselViewModel
import app.carousel.tickets.TaltaBexRepository
import app.di2.LaunchModule
import app.di4.BaseModule
import app.events.ui.EventAdapterFactory
import app.factory.PreferencesRepository
import app.renlemex.domain.UnreadAlertsBadge
import app.renlemex.toolbar.EvmeTraToolbarBinder
import app.review.InAppReviewImpl
import app.welriro.service.AppApiService
import app.welriro.service.OffersApiImpl
import catalog2.CatalogRepository
import catalog2.CatalogRepository3
import catalog2.CatalogRepositoryImpl
import catalog2.CatalogSyncRepository
import catalog2.SuggestedCatalogRepository
import mobility.MobilityEligibilityProvider
import navigation.TopLevelNavigator
import tapcard.promo.TapCardPromoChecker
import tapcard.promo.TapCardPromoTourFragment
import app.binding2.BottomSheetBinding
import app.events.di.EventsModule
import app.coroutines.DefaultDispatcherSet
import app.event.api.EventApi
import app.event.detail.EventDetailView
import app.event.detail.EventDetailViewBase
import app.event.detail.EventDetailViewModel
import app.event.detail.EventDetailsController
import app.event.detail.EventDetailsController.EventDetailsActions.EventDetailsActionFactory as EventActions
import app.event.detail.InjectionSetters
import app.event.impl.EventServiceImpl
import app.launch.ErrorViewMapper
import app.offer.OfferDetailController
import app.preferred.provider.PreferredProviderFragment
import app.preferred.provider.PreferredProviderView
import app.preferred.provider.PreferredProviderViewModel
import app.preferred.provider.ProviderSelectorBindings
import app.preferred.provider.ProviderSelectorViewComponent
import app.ui6.BaseConductorActivity
import app.zenvino.FeaturedEventDatabase
import com.bluelinelabs.conductor.Controller
import com.slack.eithernet.ApiResultCallAdapterFactory
import com.slack.eithernet.ApiResultConverterFactory
import com.velrilia.mobility.app.event.api.nav.EventDetailsNavDirections
import com.velrilia.mobility.app.event.service.api.EventService
import dagger.android.AndroidInjector
import dk.velrilia.projects.dart.AppGraph
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Provider
import navigation.NavigationHost
import retrofit2.Retrofit

/** The home part's bindings (see [PartGraph]): the home screen and what it opens (event details). */
class HomeGraph(app: AppGraph) : PartGraph(app) {

    /** The gateway's Retrofit with EitherNet's ApiResult adapters in front (APIs declared `ApiResult<T, SsgHttpError>`, @ApiCall). */
    val apiResultRetrofit: Retrofit by lazy {
        // newBuilder starts from app.retrofit's base URL, client and factories. The factory lists
        // are edited on this builder before build, so app.retrofit keeps its own order.
        app.retrofit.newBuilder().apply {
            // Index 0 matters because Retrofit asks converter factories in list order and uses the
            // first one that handles a type. Appended at the end, an earlier converter could claim
            // ApiResult bodies before EitherNet sees them.
            converterFactories().add(0, ApiResultConverterFactory)
            // The same ordering rule applies to call adapters: placed first, ApiResult return
            // types are adapted by EitherNet rather than by an adapter already in the list.
            callAdapterFactories().add(0, ApiResultCallAdapterFactory)
        }.build()
    }

    /** Featured events cache. */
    val featuredEventDatabase: FeaturedEventDatabase by lazy { FeaturedEventDatabase(EventsModule.createEventDatabase(app.application)) }

    /**
     * One event service for the graph, built on the ApiResult Retrofit so EventApi's calls
     * resolve, and on the featured events cache. Event details and the Home feed
     * (EventFeedRepository) both use it, and MapsGraph's nearby events read it through app.home.
     */
    val eventService: EventService by lazy {
        EventServiceImpl(apiResultRetrofit.create(EventApi::class.java), app.moshi, featuredEventDatabase, DefaultDispatcherSet)
    }

    /** The favourite products (favourites catalogue, the favourite calls, the Buy tab's accordion); also the account sync's. */
    val preferencesRepository: PreferencesRepository by lazy {
        // Both catalogue repositories handed in here wrap the same app.buy.catalogApi and
        // localization service. The result is one instance, shared by Home's carousel tickets
        // service and HomePresenter.
        BaseModule.provideCatalogService(app.okHttpClient, app.baseUrl, CatalogSyncRepository(app.buy.catalogApi, app.localizationService),
            CatalogRepositoryImpl(app.buy.catalogApi, app.localizationService))
    }

    /** The home screen's events catalogue (also read by its events carousel). */
    val eventsCatalog: CatalogRepository3 by lazy { CatalogRepository(app.buy.catalogApi, app.localizationService) }

    /** Whether the tap-card promo was seen (set by the promo tour, and once a tap card is linked). */
    val tapCardPromoSeen by lazy { app.rxSharedPreferences.getBoolean("tapCardPromoScreenSeen", false) }

    /**
     * Built once from the provider repository and handed to every TapCardPromoChecker this graph
     * creates.
     */
    val supportedWallets by lazy { BaseModule.provideSupportedWalletsStream(app.providerRepository) }

    /**
     * Because this is a getter, each read builds a new map. The "feature_vehicle" key points at a
     * class whose injector is in MapsGraph, not in this graph's controllerInjectors.
     */
    override val destinations: Map<String, Class<out Controller>>
        get() = mapOf(EventDetailsNavDirections.eventIdKey to EventDetailsController::class.java, "app://home" to HomeController::class.java,
            "app://preferredprovider" to PreferredProviderFragment::class.java, "feature_vehicle" to FeaturedVehicleController::class.java)

    /**
     * Each entry's lambda receives the controller being injected, so objects built inside are per
     * controller; only the lazy properties above and app members are shared. The activity is
     * captured, so the returned map belongs to that activity.
     */
    override fun controllerInjectors(activity: BaseConductorActivity): Map<Class<*>, Provider<AndroidInjector.Factory<*>>> = mapOf(
        EventDetailsController::class.java to injectorFactory<EventDetailsController> { c ->
            InjectionSetters.setRouter(c, EventDetailViewModel(eventService, EventActions.eventId(c)))
            // The builder makes one view session per view. Each createSession call binds the
            // bottom sheet to the given view and builds a new EventDetailView over this
            // controller's actions and the app tracker.
            InjectionSetters.setListener(c, object : EventDetailViewBase.EventDetailViewBaseBuilder() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable) = object : EventDetailViewBase() {
                    override val value = EventDetailView(
                        BottomSheetBinding.bind(view), ErrorViewMapper(activity), EventActions.topBar(c), EventActions.back(c),
                        EventActions.shareEvent(c), EventActions.goToBrowser(c), EventActions.goToJourneyPlan(c),
                        EventActions.showJourneyPlan(c), EventActions.goToEventProducts(c), app.tracker,
                    )
                }
            })
            // This cast, and the other NavigationHost casts below, throws ClassCastException if
            // the hosting activity does not implement NavigationHost, so any activity using this
            // graph must.
            InjectionSetters.setDialogHelper(c, activity as NavigationHost)
            InjectionSetters.setAnalytics(c, app.simpleNavigator)
            InjectionSetters.setNavigator(c, app.bottomNavigationFactory)
        },
        HomeController::class.java to injectorFactory<HomeController> { c ->
            c.navigation = activity as NavigationHost
            c.preferredProviderPromptChecker = MobilityEligibilityProvider(app.providerRepository)
            // Gets the same tapCardPromoSeen preference object that TapCardPromoTourFragment
            // receives below, along with the shared supportedWallets stream.
            c.shouldShowTapCardPromo = TapCardPromoChecker(app.userSession, supportedWallets, app.wallet.walletService, tapCardPromoSeen)
            // Wrapping in Provider defers the work: app.appUpdateFlow and app.playServicesResolver
            // run only when the controller calls get(), and again on each get(), never during
            // injection.
            c.journeyStateSource = Provider { app.appUpdateFlow(activity) }
            c.tripStateSource = Provider { app.playServicesResolver(activity) }
            c.analyticsTracker = app.tracker
            c.inAppReview = InAppReviewImpl(app.application)
            c.notificationBellToolbarBinder = EvmeTraToolbarBinder(UnreadAlertsBadge(app.pushes.torreNexRepository))
            c.featuredEventItemFactory = EventAdapterFactory()
            // One instance per Home injection, passed both into CarouselTicketsService and
            // directly to HomePresenter so the two share it. PreferredProviderFragment builds its
            // own.
            val suggestedProducts = SuggestedCatalogRepository(app.buy.catalogApi, app.localizationService)
            // The same configuration object supplies the stops carousel's nearby radius and is
            // also passed whole to HomePresenter.
            val configuration = HomeConfigurationToggle(true, true, emptyList(), 1000.0)
            // The arguments are positional. eventsCatalog appears twice, once inside
            // EventsCatalogDataSource and once as itself, and both are the same lazy instance.
            c.viewModel = HomePresenter(
                CarouselTicketsService(app.wallet.ticketsService, app.wallet.walletService, preferencesRepository, suggestedProducts),
                StopsCarouselViewModel(app.trip.stopService, app.wallet.locationProvider, activity.lifecycle, configuration.defaultNearbyRadiusMeters),
                JourneysCarouselViewModel(app.userSession, app.onDemand.onDemandService, app.onDemand.bookingUpdateSource,
                    app.trip.obviVioService, DefaultDispatcherSet),
                EventsCatalogDataSource(eventsCatalog),
                OffersRepository(OffersApiImpl(app.retrofit.create(AppApiService::class.java))),
                suggestedProducts,
                DorronoDataSource(com.google.common.base.Optional.of(app.sdk.dorronoService), app.providerRepository,
                    com.google.common.base.Optional.of(app.sdk.dorronoConfig), app.tracker),
                eventsCatalog,
                EventFeedRepository(eventService),
                app.wallet.walletService,
                preferencesRepository,
                configuration,
                TaltaBexRepository(app.maps.vehicleRepository, DefaultDispatcherSet)
            )
            c.bottomNavigation = TopLevelNavigator(activity as NavigationHost)
            c.simpleControllerNavigator = app.simpleNavigator
            // This toggle is built separately from the `configuration` above, from an absent Guava
            // Optional, so the controller holds two distinct configuration objects.
            c.homeConfigurationToggle = LaunchModule.provideFeatureToggle(com.google.common.base.Optional.absent())
            c.bottomNavigationFactory = app.bottomNavigationFactory
        },
        OfferDetailController::class.java to injectorFactory<OfferDetailController> { it.analyticsTracker = app.tracker },
        PreferredProviderFragment::class.java to injectorFactory<PreferredProviderFragment> { c ->
            c.viewModel = PreferredProviderViewModel(app.providerRepository,
                SuggestedCatalogRepository(app.buy.catalogApi, app.localizationService), app.wallet.locationProvider)
            c.analyticsTracker = app.tracker
            // Each session binds a new PreferredProviderView to the given view and to this
            // fragment `c`.
            c.viewComponentFactory = object : ProviderSelectorViewComponent.ProviderSelectorViewComponentFactory() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable) = object : ProviderSelectorViewComponent() {
                    override val value = PreferredProviderView(ProviderSelectorBindings.bindView(view), c)
                }
            }
        },
        TapCardPromoTourFragment::class.java to injectorFactory<TapCardPromoTourFragment> {
            // Same preference object as the one HomeController's TapCardPromoChecker reads.
            it.tapCardPromoScreenSeenPreference = tapCardPromoSeen
            it.analyticsTracker = app.tracker
        },
    )
}

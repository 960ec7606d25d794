package dk.velrilia.projects.dart

import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.account4.UserSession
import app.account4.UserSessionStore
import app.deeplink.DeeplinkHandler
import app.di2.ContentViewFactoryProvider
import app.di2.LaunchModule
import app.di4.ItineraryModule
import app.email.storage.EnrollmentFlagStorage
import app.journey.display.ProviderEnum
import app.launch.DeepLinkBackstackProvider
import app.launch.InitialBackstackProvider
import app.location.PermissionProvider
import app.prefs.BooleanPreference
import app.tour3.IntroTourCompletionChecker
import app.tour3.IntroTourPage
import app.tour3.IntroTourPagerInjector
import app.tour3.IntroTourStorage
import app.tour3.LegacyTourVersionStore
import app.tour3.TourPreferenceSource
import app.tour3.TourRepository
import app.tour3.VersionTourPagerInjector
import app.tracking.Tracker
import app.ui6.AppMembersInjector
import app.ui6.ApplicationCreateListener
import app.ui6.BaseApp
import app.ui6.BaseConductorActivity
import app.ui6.BottomNavigationFactory
import app.ui6.ContentViewFactory
import app.ui6.ControllerSource
import app.ui6.FragmentMembersInjector
import app.ui6.IntentBackstackConductorLifecycleListener
import app.ui6.ListFieldInjector
import app.ui6.UriLoader
import app.views.LayoutController
import com.bluelinelabs.conductor.Controller
import com.velrilia.mobility.app.tour.intro.IntroTourPagerController
import com.velrilia.mobility.app.tour.intro.VersionTourPagerController
import com.bluelinelabs.conductor.RouterTransaction
import com.f2prateek.rx.preferences2.RxSharedPreferences
import drawables.IntroImages
import com.google.common.base.Optional
import dagger.Lazy
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import javax.inject.Provider
import lifecycle.LifecycleCallbacks
import lifecycle.RouterListener
import localization.AndroidLocaleProvider
import mf.AnalyticsModule
import navigation2.DestinationMapNavigator
import navigation2.SimpleControllerNavigator
import strings.AppStrings

/**
 * The root of the app's dependency graph (the component that the tree's modules, factories and
 * members injectors were written for), kept by hand: it creates the app's objects through those
 * modules and factories, keeps the app-wide ones (one instance per process), and injects the
 * Application (core.BaseApplication) and each activity (core.BaseActivity).
 *
 * It holds what the start needs; each part adds its bindings here: app-start listeners to
 * [applicationScopedLifecycles], activity listeners to [activityScopedLifecycles], router
 * listeners to [routerListeners], deep-link loaders to [uriLoaders], controller injectors to
 * controllerInjectors and routes to [destinations].
 */
class AppGraph(val application: BaseApp<*>) {

    // ---- App scope

    /** The app's own preferences (toggles, rating, sync stamps, user id ...). */
    val sharedPreferences: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(application) }

    val rxSharedPreferences: RxSharedPreferences by lazy { RxSharedPreferences.create(sharedPreferences) }

    /** Which itinerary providers' info screens are still to show (ItineraryModule's own store). */
    val showItineraryProviderMap: Map<ProviderEnum, BooleanPreference> by lazy {
        val itineraryPreferences = ItineraryModule.provideItineraryPreferences(application)
        mapOf(ProviderEnum.GO_LINK to ItineraryModule.provideGoLinkPreferences(itineraryPreferences))
    }

    /** App-start listeners, run by BaseApp.onCreate. */
    val applicationScopedLifecycles: Set<ApplicationCreateListener> by lazy { emptySet<ApplicationCreateListener>() }

    val androidLocaleProvider: AndroidLocaleProvider by lazy { AndroidLocaleProvider(application) }

    val contentViewFactory: ContentViewFactory by lazy { ContentViewFactoryProvider.provide() }

    /** Analytics are not sent from this build: the tracker logs each event it would send. */
    val tracker: Tracker by lazy {
        val firebaseAnalytics = AnalyticsModule.createFirebaseAnalytics(application)
        val trackables = AnalyticsModule.createTrackableFactory(
            application, AnalyticsModule.createFirebaseTrackable(firebaseAnalytics)
        )
        AnalyticsModule.createTracker(false, trackables)
    }

    val bottomNavigationFactory: BottomNavigationFactory by lazy { BottomNavigationFactory() }

    /**
     * The signed-in state. The account part's component (app.di2.AppModule.provideAccountApi(
     * accountComponent), app.account4.AccountComponent) is not in the build yet: until it is, the
     * session is the account code's own store, seeded from the user id that the account part keeps
     * (AppModule's UserIdPreferenceStorage: key "userId", "-1" meaning none).
     */
    val userSession: UserSession by lazy {
        val storedUserId = sharedPreferences.getString("userId", null)?.takeIf { it != "-1" }
        UserSessionStore(
            if (storedUserId != null) UserSession.SessionState.LoggedIn(storedUserId)
            else UserSession.SessionState.LoggedOut
        )
    }

    /**
     * The intro tour's pages, as app.di.module.AppModule.provideFeatureFlags gives them (that module
     * is not in the build: it also configures Amplify, maps and payments).
     */
    val introTourPages: List<IntroTourPage> by lazy {
        listOf(
            IntroTourPage(AppStrings.introFirstTitle, AppStrings.introFirstMessage, IntroImages.introFirst, AppStrings.introFirstTitle),
            IntroTourPage(AppStrings.introSecondTitle, AppStrings.introSecondMessage, IntroImages.introSecond, AppStrings.introSecondTitle),
            IntroTourPage(AppStrings.introThirdTitle, AppStrings.introThirdMessage, IntroImages.introThird, AppStrings.introThirdTitle),
            IntroTourPage(AppStrings.introFourthTitle, AppStrings.introFourthMessage, IntroImages.introFourth, AppStrings.introFourthTitle)
        )
    }

    internal val introTourCompletionChecker by lazy {
        IntroTourCompletionChecker(introTourPages, IntroTourStorage(rxSharedPreferences))
    }

    /**
     * The version tours (app.di.module.AppModule.provideAnalyticsRules): TODO(start2) their pages'
     * strings and images are not in res yet, so no version tour is offered after an update.
     */
    val versionTourRepository by lazy { TourRepository(LegacyTourVersionStore(sharedPreferences), emptyList()) }

    /**
     * The intro and version tour screens: app.providers.ToursModule.provideTourStateProvider().
     * TODO(start2): call it directly once app/providers/ToursModule.kt is in the build (it waits for
     * app/tour2/AppFeatureTourFragment.kt, which needs home's VanillaWebViewController); until then it is looked up
     * by name when the launch back stack asks for a tour, so the start builds without it (a missing
     * class fails InitialBackstackProvider, which then falls back to the tabs).
     */
    val tourStateProvider: TourPreferenceSource = object : TourPreferenceSource {
        private val module: TourPreferenceSource by lazy {
            val companion = Class.forName("app.providers.ToursModule").getField("Companion").get(null)
            companion.javaClass.getMethod("provideTourStateProvider").invoke(companion) as TourPreferenceSource
        }

        override fun getPrimaryPreference(): Controller = module.getPrimaryPreference()

        override fun getSecondaryPreference(): Controller = module.getSecondaryPreference()
    }

    internal val initialBackstackProvider by lazy {
        InitialBackstackProvider(
            bottomNavigationFactory,
            introTourCompletionChecker,
            application,
            versionTourRepository,
            EnrollmentFlagStorage(rxSharedPreferences),
            userSession,
            tourStateProvider,
            LaunchModule.provideLaunchConfiguration(Optional.absent())
        )
    }

    /** The splash shown while the launch back stack loads (app.di.module.AppModule.provideErrorHandler). */
    val splashScreen: Optional<ControllerSource> by lazy { Optional.of(ControllerSource { LayoutController() }) }

    /** The deferred-link SDK: not configured in this environment. */
    val deepLinkSdk: Lazy<DeeplinkHandler> = Lazy<DeeplinkHandler> { null }

    val routerListeners: Set<RouterListener> by lazy { emptySet<RouterListener>() }

    val uriLoaders: Set<UriLoader<List<RouterTransaction>>> by lazy { emptySet<UriLoader<List<RouterTransaction>>>() }

    val destinations: Map<String, Class<out Controller>> by lazy { emptyMap<String, Class<out Controller>>() }

    /** The app's one route navigator (tabs, ControllerNavigator, deep-link handlers), over [destinations]. */
    val simpleNavigator: SimpleControllerNavigator by lazy { DestinationMapNavigator(destinations) }

    fun <T> inject(app: BaseApp<T>) {
        ListFieldInjector.setItems(app, applicationScopedLifecycles)
        if (app is WelriRoApp) {
            app.sharedPreferences = sharedPreferences
            app.showItineraryProviderMap = showItineraryProviderMap
        }
    }

    // ---- Activity scope: a new set of objects for each activity

    /** Activity listeners, called by BaseActivity's lifecycle methods. */
    fun activityScopedLifecycles(activity: BaseConductorActivity): Set<LifecycleCallbacks> = emptySet()

    /**
     * The injectors of the controllers that call injection.FragmentInjector.inject (through the
     * activity's DispatchingAndroidInjector), each writing the fields through the tree's members
     * injector.
     */
    @Suppress("UNUSED_PARAMETER")
    fun controllerInjectors(activity: BaseConductorActivity): Map<Class<*>, Provider<AndroidInjector.Factory<*>>> = mapOf(
        IntroTourPagerController::class.java to injectorFactory<IntroTourPagerController> {
            IntroTourPagerInjector.setEventBus(it, tracker)
            IntroTourPagerInjector.setTourState(it, application)
            IntroTourPagerInjector.setTourNavigator(it, introTourCompletionChecker)
            IntroTourPagerInjector.setTourPresenter(it, versionTourRepository)
            // TODO(start2): IntroTourPagerInjector.setTourAnalytics(it, the activity's app.location.AppUpdateFlow)
            // once its implementation (app.location.LocationAccessManager, P1.27) builds; until then the
            // tour's last Done/Skip cannot complete.
        },
        VersionTourPagerController::class.java to injectorFactory<VersionTourPagerController> {
            VersionTourPagerInjector.setEventBus(it, tracker)
            VersionTourPagerInjector.setVersionState(it, application)
            VersionTourPagerInjector.setVersionPresenter(it, versionTourRepository)
        }
    )

    private fun <T> injectorFactory(inject: (T) -> Unit): Provider<AndroidInjector.Factory<*>> =
        Provider { AndroidInjector.Factory<T> { AndroidInjector<T> { instance -> inject(instance) } } }

    fun inject(activity: BaseConductorActivity) {
        FragmentMembersInjector.setNavigator(activity, PermissionProvider(activity))
        FragmentMembersInjector.setListeners(activity, activityScopedLifecycles(activity))
        FragmentMembersInjector.setCallbacks(activity, androidLocaleProvider)
        FragmentMembersInjector.setAdapter(activity, contentViewFactory)
        AppMembersInjector.setRepository(activity, simpleNavigator)
        AppMembersInjector.setPresenter(
            activity,
            IntentBackstackConductorLifecycleListener(
                routerListeners,
                initialBackstackProvider,
                bottomNavigationFactory,
                splashScreen,
                deepLinkSdk,
                tracker,
                DeepLinkBackstackProvider(uriLoaders, bottomNavigationFactory),
                uriLoaders
            )
        )
        AppMembersInjector.setDispatchingInjector(
            activity, DispatchingAndroidInjector_Factory.newInstance<Controller>(controllerInjectors(activity), emptyMap())
        )
    }
}

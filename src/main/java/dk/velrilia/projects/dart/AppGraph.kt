package dk.velrilia.projects.dart

import android.content.SharedPreferences
import android.os.Build
import android.preference.PreferenceManager
import android.provider.Settings
import app.account4.AccountComponent
import app.account4.AccountRepository
import app.account4.UserIdStore
import app.account4.UserSession
import app.coroutines.DefaultDispatcherSet
import app.launch.AccessibilityAnalyticsReporter
import app.launch.DorvoRioLauncher
import app.norretor.push.NorreTorPushHandler
import app.norretor.route2.RouteDatabaseDestroyer
import app.norretor.stop.StopDatabaseDestroyer
import app.notify.Notifier
import app.notify.NotifierImpl
import app.push.PushFactory
import app.push.routing.ClassMapRegistry
import app.push.routing.GeneralNotificationSubscriber
import app.push.routing.GiftedTicketNotificationSubscriber
import app.push.routing.MonthlyPassAboutToExpireSubscriber
import app.push.routing.TicketExpireWarningSubscriber
import app.push2.PushProvisioningStorage
import app.providers.ToursModule
import app.deeplink.cart.CartDeepLinkHandler
import app.launch.StopDetailsDeepLinkHandler
import app.launch.StopIdDeepLinkHandler
import provider.ProviderRepository
import app.lifecycle.CredentialInvalidationLifecycle
import app.lifecycle.AccountSyncLifecycle
import app.lifecycle.ServiceLifecycle
import app.media.di.MediaCacheModule
import app.media.MediaCacheService
import com.squareup.picasso.Picasso
import app.country.CountryController
import app.country.CountryViewModel
import app.msisdn.MsisdnController
import app.msisdn.PhoneNumberInputPresenter
import app.otp2.InjectorSetters
import app.otp2.OtpController
import app.otp2.OtpVerificationPresenter
import app.payment3.PhoneNumberService
import app.signup.OtpAuthenticationService
import app.signup.OtpAuthenticationServiceImpl
import app.signup.OtpSignupUseCaseImpl
import app.signup.PushProvisioningSignupDecorator
import signup.SignupApi
import app.wallet.SignupFlowHost
import signup.profile.ProfileFormPresenter
import signup.profile.SignupProfileController2
import app.signout.AccountDeletionPushHandler
import app.storage.MobilityAppStorage
import app.evmetra.storage.EvmeTraStorage
import app.route.push.RoutePushObserver
import app.stop.push.StopPushObserver
import com.velrilia.mobility.app.push.MobilityFirebaseMessagingService
import com.velrilia.ssg.push.Push
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import push.MobilityPushConfig
import push.PushMessageSource
import push.PushProvisioningImpl
import push.PushSubscriberImpl
import storage.MobileDorvoRioFlagStorage
import app.di2.AppModule
import app.network.headers.AcceptLanguageInterceptor
import app.network.headers.AppPlatformInterceptor
import app.payment3.AppMetaData
import app.pin2.PinConfigurationProvider
import app.ui6.getVersionName
import app.update.VersionCheckPresenter
import app.welriro.service.ErrorCodeInterceptor
import com.squareup.moshi.Moshi
import com.velrilia.ssg.appversion.AppVersion
import com.velrilia.ssg.signer.core.CredentialProvider
import com.velrilia.ssg.signer.okhttp.OkHttpSigner
import com.velrilia.ssg.signer.provider.CredentialStore
import com.velrilia.ssg.signer.provider.Registration
import environment.ApiEnvironment
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import standin.host.FreshProcess
import standin.keystore.AndroidKeyStoreStandIn
import app.deeplink.DeeplinkHandler
import app.jalvato.JalvatoTrackerFactory
import config.JalvatoConfig
import app.deeplink.event.EventDeepLinkHandler
import app.di2.ContentViewFactoryProvider
import app.di2.LaunchModule
import app.di4.BaseModule
import app.di4.ItineraryModule
import app.email.storage.EnrollmentFlagStorage
import app.journey.display.ProviderEnum
import app.launch.DeepLinkBackstackProvider
import app.launch.InitialBackstackProvider
import app.location.PermissionProvider
import app.location.AppUpdateFlow
import app.location.LocationAccessManager
import app.location.PlayServicesResolver
import app.location.PlayServicesResolverBuilder
import app.core.Clock2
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
import com.bluelinelabs.conductor.Controller
import com.velrilia.mobility.app.tour.intro.IntroTourPagerController
import com.velrilia.mobility.app.tour.intro.VersionTourPagerController
import com.bluelinelabs.conductor.RouterTransaction
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.common.base.Optional
import dagger.Lazy
import dagger.android.AndroidInjector
import dk.velrilia.projects.dart.graph.*
import dagger.android.DispatchingAndroidInjector_Factory
import javax.inject.Provider
import lifecycle.LifecycleCallbacks
import lifecycle.RouterListener
import localization.AndroidLocaleProvider
import localization.BaseLocalizationReceiver
import com.velrilia.mobility.app.l10n.LocaleChangedBroadcastReceiver
import localization.LocalizationService
import mf.AnalyticsModule
import navigation2.DestinationMapNavigator
import navigation2.SimpleControllerNavigator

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

    init {
        // The host runs many app starts in one JVM: clear what a new process would not have.
        FreshProcess.reset()
    }

    // ---- The parts' bindings (graph/<Part>Graph.kt), merged below

    val account by lazy { AccountGraph(this) }
    val buy by lazy { BuyGraph(this) }
    val wallet by lazy { WalletGraph(this) }
    val trip by lazy { TripGraph(this) }
    val maps by lazy { MapsGraph(this) }
    val onDemand by lazy { OnDemandGraph(this) }
    val fare by lazy { FareGraph(this) }
    val pushes by lazy { PushGraph(this) }
    val home by lazy { HomeGraph(this) }
    val more by lazy { MoreGraph(this) }
    val sdk by lazy { SdkGraph(this) }

    val parts: List<PartGraph> by lazy { listOf(account, buy, wallet, trip, maps, onDemand, fare, pushes, home, more, sdk) }

    // ---- App scope

    /** The app's own preferences (toggles, rating, sync stamps, user id ...). */
    val sharedPreferences: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(application) }

    val rxSharedPreferences: RxSharedPreferences by lazy { RxSharedPreferences.create(sharedPreferences) }

    /** Which itinerary providers' info screens are still to show (ItineraryModule's own store). */
    val showItineraryProviderMap: Map<ProviderEnum, BooleanPreference> by lazy {
        val itineraryPreferences = ItineraryModule.provideItineraryPreferences(application)
        mapOf(ProviderEnum.GO_LINK to ItineraryModule.provideGoLinkPreferences(itineraryPreferences))
    }

    val enrollmentFlagStorage: EnrollmentFlagStorage by lazy { EnrollmentFlagStorage(rxSharedPreferences) }

    /**
     * The app's stored data: the account-scoped storages are purged on sign-out, account deletion
     * and the forced wipe. Add each account-scoped app.loader.Loader the graph holds.
     */
    val mobilityAppStorage: MobilityAppStorage by lazy {
        MobilityAppStorage(
            userSession,
            setOf(credentialThenAccountStorage, account.identityStorage, pushProvisioningStorage, mobileDorvoRioFlagStorage, enrollmentFlagStorage, trip.stopFavorites, trip.stopRecents,
                onDemand.onDemandFlagStorage, onDemand.historicalBookingCache, onDemand.planQueryResultJourneyCache,
                onDemand.activeJourneyCache, EvmeTraStorage(pushes.torreNexRepository), more.reportProblemStorage,
                storage.GarviVioTicketPurger(providerRepository), storage.LegacyNorreTorStorage(buy.welriRoDatabase),
                app.wallet.WalletStorage(wallet.walletService), app.tickets5.TicketsStorage(wallet.ticketsService),
                app.cart2.CartClearAction(buy.cart), orders.storage.OrdersStorage(fare.ordersService),
                app.paymentmethods4.PaymentStorage(wallet.paymentMethodsService, buy.paymentMethodStorage),
                app.norretor.toggle.NorreTorToggleStorage(rxSharedPreferences), norretor.toggle.ToggleTypeStorage(rxSharedPreferences),
                app.storage.AppCacheStoragePurger(application.cacheDir)),
            emptySet()
        )
    }

    /**
     * The account's purge ends the session, on which StopStorageSyncer and RouteStorageSyncer fetch the favourites
     * again; MobilityAppStorage runs its loaders at once, so the credential is dropped first here: that fetch is then
     * signed by a new app instance, not the signed-out one (whose favourites it would store again).
     */
    private val credentialThenAccountStorage = object : app.loader.Loader {
        override suspend fun purge() {
            storage.SsgCredentialStorage(AppModule.provideCredentialInvalidator(okHttpSigner)).purge()
            account.accountStorage.purge()
        }
    }

    /** A new credential on gateway error 12005, a wipe on 100005/800102/800110; sets the Picasso singleton. */
    val credentialInvalidationLifecycle: CredentialInvalidationLifecycle by lazy {
        CredentialInvalidationLifecycle(
            AppModule.provideErrorStream(errorCodeInterceptor), mobilityAppStorage, credentialProvider,
            AppModule.provideCredentialInvalidator(okHttpSigner), localizationService, picasso
        )
    }

    /** One app-wide scope for the listeners' background work. */
    val appScope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Default) }

    /** Analytics are not sent from this build (see [tracker]); the accessibility report follows the same switch. */
    val isAnalyticsEnabled = false

    /** App-start listeners, run by BaseApp.onCreate. */
    val applicationScopedLifecycles: Set<ApplicationCreateListener> by lazy {
        startPushSubscribers()
        setOf(
            credentialInvalidationLifecycle,
            StopDatabaseDestroyer(application, appScope, DefaultDispatcherSet),
            RouteDatabaseDestroyer(application, appScope, DefaultDispatcherSet),
            AccessibilityAnalyticsReporter(isAnalyticsEnabled, AnalyticsModule.createFirebaseAnalytics(application), application),
            AccountDeletionPushHandler(pushMessageSource, notifier, mobilityAppStorage, appScope, application),
            NorreTorPushHandler(
                application,
                StopPushObserver(pushMessageSource, moshi, DefaultDispatcherSet),
                RoutePushObserver(pushMessageSource, moshi, DefaultDispatcherSet),
                notifier,
                appScope
            ),
        ) + parts.flatMap { it.applicationScopedLifecycles }
    }

    val androidLocaleProvider: AndroidLocaleProvider by lazy { AndroidLocaleProvider(application) }

    /** Server translations, for the app's locale; every activity's context is wrapped with them. */
    val localizationService: LocalizationService by lazy { AppModule.provideLocalization(okHttpClient, baseUrl, androidLocaleProvider) }

    val contentViewFactory: ContentViewFactory by lazy { ContentViewFactoryProvider.provide() }

    /** Analytics are not sent from this build: the tracker logs each event it would send. */
    val tracker: Tracker by lazy {
        val firebaseAnalytics = AnalyticsModule.createFirebaseAnalytics(application)
        val trackables = AnalyticsModule.createTrackableFactory(
            application, AnalyticsModule.createFirebaseTrackable(firebaseAnalytics)
        )
        AnalyticsModule.createTracker(isAnalyticsEnabled, trackables)
    }

    val bottomNavigationFactory: BottomNavigationFactory by lazy { BottomNavigationFactory() }

    // ---- Gateway: the signed app HTTP client, from app.di2.AppModule's network providers

    val apiEnvironment: ApiEnvironment by lazy { ApiEnvironment() }

    val baseUrl: HttpUrl by lazy { AppModule.provideBaseUrl(apiEnvironment) }

    val versionName: String by lazy { application.getVersionName() }

    /**
     * What this app instance registers with: tenant, platform, hardware and the developer key pair
     * of the environment (the real app's build config holds them; these are the backend stand-in's).
     */
    val registration: Registration by lazy {
        Registration(TENANT_ID, "ANDROID", "${Build.MANUFACTURER} ${Build.MODEL}", DEVELOPER_KEY, DEVELOPER_SECRET)
    }

    val credentialStore: CredentialStore by lazy {
        // The host has no Android Key Store (Robolectric): the in-memory stand-in of stubs/ takes its place.
        AndroidKeyStoreStandIn.install()
        AppModule.provideCredentialStore(application, rxSharedPreferences, AppModule.provideAppInstance(rxSharedPreferences))
    }

    val credentialProvider: CredentialProvider by lazy { AppModule.provideCredentialProvider(credentialStore, registration, baseUrl) }

    val okHttpSigner: OkHttpSigner by lazy { AppModule.provideOkHttpSigner(credentialProvider) }

    /** The gateway's error codes (listens to [ErrorCodeInterceptor.errorCodeStream]). */
    val errorCodeInterceptor: ErrorCodeInterceptor by lazy { AppModule.provideSsgErrorInterceptor() }

    val appMetaData: AppMetaData by lazy {
        AppMetaData(
            "Android", Build.VERSION.RELEASE, Build.MODEL, Build.MANUFACTURER,
            Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID) ?: "",
            versionName,
            application.packageManager.getPackageInfo(application.packageName, 0).versionCode.toString()
        )
    }

    val okHttpClient: OkHttpClient by lazy {
        AppModule.provideOkHttpClient(HttpLoggingInterceptor(), okHttpSigner, AppModule.provideHttpCache(application.cacheDir),
            AppPlatformInterceptor(appMetaData), AcceptLanguageInterceptor(application), AppModule.provideHttpErrorInterceptor(errorCodeInterceptor))
    }

    val moshi: Moshi by lazy { AppModule.provideMoshi() }

    val retrofit: Retrofit by lazy { AppModule.provideRetrofit(okHttpClient, baseUrl, moshi) }

    /** The transit providers and the user's preferred one (provider API). */
    val providerRepository: ProviderRepository by lazy {
        AppModule.provideProviderRepository(okHttpClient, baseUrl, localizationService, application.cacheDir)
    }

    val appVersion: AppVersion by lazy { AppModule.provideAppVersion(okHttpClient, baseUrl, versionName) }

    // ---- Push: the push client, its registration, notifications and the payload registry

    /** The project id is Firebase's (res/values/google_services.xml). */
    val pushConfig: MobilityPushConfig by lazy {
        AppModule.provideFirebaseService(application, apiEnvironment, okHttpClient, application.getString(R.string.project_id))
    }

    val push: Push by lazy { PushFactory.createPush(pushConfig, application) }

    val pushMessageSource: PushMessageSource by lazy { PushSubscriberImpl(push) }

    val pushProvisioningStorage: PushProvisioningStorage by lazy {
        PushProvisioningStorage(PushFactory.getPreferences(application))
    }

    val pushProvisioning: PushProvisioningImpl by lazy { PushProvisioningImpl(push, pushProvisioningStorage) }

    val notifier: Notifier by lazy { NotifierImpl(application) }

    val mobileDorvoRioFlagStorage: MobileDorvoRioFlagStorage by lazy { MobileDorvoRioFlagStorage(rxSharedPreferences) }

    val pushRegistry: ClassMapRegistry by lazy { BaseModule.provideMoshi(moshi) }

    /**
     * The notification subscribers subscribe when constructed: made once, at app start.
     * TODO(start3): MonthlyTicketEarnedSubscriber and TicketListUpdatedSubscriber need the tickets
     * service (wallet part), PaymentMethodsRefresher / CreditsAccountUpdatesSubscriber the payment
     * methods repository (buy part): add them when those are in AppGraph.
     */
    private fun startPushSubscribers() {
        GeneralNotificationSubscriber(pushMessageSource, pushRegistry, notifier)
        GiftedTicketNotificationSubscriber(application, pushMessageSource, pushRegistry, notifier)
        TicketExpireWarningSubscriber(application, pushMessageSource, pushRegistry, notifier)
        MonthlyPassAboutToExpireSubscriber(application, pushMessageSource, pushRegistry, notifier, mobileDorvoRioFlagStorage)
    }

    val mediaCache: MediaCacheService by lazy {
        MediaCacheModule.provideOkHttpCache(application.cacheDir, MediaCacheModule.provideApiMetaDataInterceptor(appMetaData))
    }

    /** Images through the media cache; made the singleton at app start. */
    val picasso: Picasso by lazy { AppModule.providePicasso(application, mediaCache) }

    // ---- Account: one account component per process

    /** The PIN configuration of the account and checkout screens (PinConfigurationProvider with the app's toggle). */
    val pinConfiguration: app.pin2.PinConfigurationToggle by lazy {
        PinConfigurationProvider.resolve(Optional.of(app.pin2.PinConfigurationToggle(true)))
    }

    val accountComponent: AccountComponent by lazy {
        AppModule.provideAccountComponent(okHttpClient, baseUrl, AppModule.provideUserIdStorage(sharedPreferences), pinConfiguration)
    }

    /** The signed-in state. */
    val userSession: UserSession by lazy { AppModule.provideAccountApi(accountComponent) }

    val userIdStore: UserIdStore by lazy { AppModule.provideAccountSession(accountComponent) }

    val accountRepository: AccountRepository by lazy { AppModule.provideAccountRepository(accountComponent) }

    /** Phone numbers (libphonenumber). */
    val phoneNumberService: PhoneNumberService by lazy { AppModule.provideLocaleProvider() }

    /** SMS OTP request / check (signup.SignupApi on the app Retrofit). */
    val otpAuthenticationService: OtpAuthenticationService by lazy {
        OtpAuthenticationServiceImpl(retrofit.create(SignupApi::class.java))
    }

    /** The sign-up use case: the OTP check stores the new account id, then push is provisioned for it. */
    val phoneSignup: PushProvisioningSignupDecorator by lazy {
        PushProvisioningSignupDecorator(OtpSignupUseCaseImpl(otpAuthenticationService, userIdStore), pushProvisioning)
    }

    val introTourPages: List<IntroTourPage> by lazy { app.di.module.AppModule.provideFeatureFlags() }

    internal val introTourCompletionChecker by lazy {
        IntroTourCompletionChecker(introTourPages, IntroTourStorage(rxSharedPreferences))
    }

    val versionTourRepository by lazy {
        TourRepository(LegacyTourVersionStore(sharedPreferences), app.di.module.AppModule.provideAnalyticsRules())
    }

    /** The intro and version tour screens (app.providers.ToursModule). */
    val tourStateProvider: TourPreferenceSource by lazy { ToursModule.provideTourStateProvider() }

    internal val initialBackstackProvider by lazy {
        InitialBackstackProvider(
            bottomNavigationFactory,
            introTourCompletionChecker,
            application,
            versionTourRepository,
            enrollmentFlagStorage,
            userSession,
            tourStateProvider,
            LaunchModule.provideLaunchConfiguration(Optional.absent())
        )
    }

    /** The splash shown while the launch back stack loads. */
    val splashScreen: Optional<ControllerSource> by lazy { Optional.of(app.di.module.AppModule.provideErrorHandler()) }

    /** The attribution SDK: a tracking link on the app's link domain resolves to one of the app's deep links. */
    private val deepLinkSdkHandler by lazy {
        JalvatoTrackerFactory.createTracker(application, JalvatoConfig("welriro", "local-sdk-token", "app", "link.transit.example"))
    }

    val deepLinkSdk: Lazy<DeeplinkHandler> = Lazy<DeeplinkHandler> { deepLinkSdkHandler }

    /** Router listeners: the version check shows the update dialog when the version is outdated. */
    val routerListeners: Set<RouterListener> by lazy { setOf<RouterListener>(VersionCheckPresenter(appVersion), DorvoRioLauncher(mobileDorvoRioFlagStorage)) + parts.flatMap { it.routerListeners } }

    /** The deep links the launch intent may carry; each opens its target once that is routed. */
    val uriLoaders: Set<UriLoader<List<RouterTransaction>>> by lazy {
        setOf<UriLoader<List<RouterTransaction>>>(
            CartDeepLinkHandler(simpleNavigator),   // /buy/cart
            StopDetailsDeepLinkHandler(bottomNavigationFactory, trip.stopService),   // /plan/stops/timetable (opens "app://plan")
            StopIdDeepLinkHandler(bottomNavigationFactory, application),   // /home/ticket/details
            EventDeepLinkHandler(simpleNavigator, bottomNavigationFactory, home.eventService, DefaultDispatcherSet, tracker),   // /events
        ) + parts.flatMap { it.uriLoaders }
    }

    val destinations: Map<String, Class<out Controller>> by lazy {
        mapOf<String, Class<out Controller>>(
            "app://msisdnenrollment" to SignupFlowHost::class.java,
        ) + parts.flatMap { it.destinations.entries }.associate { it.key to it.value }
    }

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

    /** Activity listeners, called by BaseActivity's lifecycle methods; ServiceLifecycle keeps alerts, POIs and providers loaded, AccountSyncLifecycle syncs the account's data. */
    fun activityScopedLifecycles(activity: BaseConductorActivity): Set<LifecycleCallbacks> =
        setOf(ServiceLifecycle(pushes.torreNexRepository, providerRepository, maps.poiRepository),
            AccountSyncLifecycle(userSession, providerRepository, home.preferencesRepository, wallet.walletService,
                wallet.ticketsService, wallet.paymentMethodsService, pushProvisioning)) +
            parts.flatMap { it.activityScopedLifecycles(activity) }.toSet()

    /**
     * The injectors of the controllers that call injection.FragmentInjector.inject (through the
     * activity's DispatchingAndroidInjector), each writing the fields through the tree's members
     * injector.
     */
    fun controllerInjectors(activity: BaseConductorActivity): Map<Class<*>, Provider<AndroidInjector.Factory<*>>> =
        frameControllerInjectors(activity) + parts.flatMap { it.controllerInjectors(activity).entries }.associate { it.key to it.value }

    /** The activity's location access (permission, location settings, Play services). */
    internal fun appUpdateFlow(activity: BaseConductorActivity): AppUpdateFlow = LocationAccessManager(
        activity, activity, activity.permissionProvider, playServicesResolver(activity), Clock2()
    )

    /** The activity's Play-services check (also the home screen's location carousel, HomeGraph). */
    internal fun playServicesResolver(activity: BaseConductorActivity): PlayServicesResolver =
        PlayServicesResolverBuilder().setActivity(activity).setActivityResultProvider(activity)
            .setGoogleApiAvailability(AppModule.provideGoogleApiAvailability()).setUri(Clock2())
            .setDialogTexts(
                activity.getString(R.string.play_services_title), activity.getString(R.string.play_services_update_button),
                activity.getString(R.string.location_permission_prompt_cancel_button),
                activity.getString(R.string.play_services_update_message), activity.getString(R.string.play_services_not_supported_message)
            ).build()

    private fun frameControllerInjectors(activity: BaseConductorActivity): Map<Class<*>, Provider<AndroidInjector.Factory<*>>> = mapOf(
        IntroTourPagerController::class.java to injectorFactory<IntroTourPagerController> {
            IntroTourPagerInjector.setEventBus(it, tracker)
            IntroTourPagerInjector.setTourState(it, application)
            IntroTourPagerInjector.setTourNavigator(it, introTourCompletionChecker)
            IntroTourPagerInjector.setTourPresenter(it, versionTourRepository)
            IntroTourPagerInjector.setTourAnalytics(it, appUpdateFlow(activity))
        },
        VersionTourPagerController::class.java to injectorFactory<VersionTourPagerController> {
            VersionTourPagerInjector.setEventBus(it, tracker)
            VersionTourPagerInjector.setVersionState(it, application)
            VersionTourPagerInjector.setVersionPresenter(it, versionTourRepository)
        },
        // Phone sign-up: the enrolment flow's screens.
        SignupProfileController2::class.java to injectorFactory<SignupProfileController2> {
            it.signupProfileViewModel = ProfileFormPresenter()
            it.analyticsTracker = tracker
        },
        MsisdnController::class.java to injectorFactory<MsisdnController> {
            it.msisdnViewModel = PhoneNumberInputPresenter(otpAuthenticationService, phoneNumberService, application)
            it.phoneNumberUtilWrapper = phoneNumberService
            it.analyticsTracker = tracker
        },
        OtpController::class.java to injectorFactory<OtpController> {
            InjectorSetters.setAnalyticsTracker(it, tracker)
            InjectorSetters.setOtpViewModel(it, OtpVerificationPresenter(accountRepository, phoneSignup))
        },
        CountryController::class.java to injectorFactory<CountryController> {
            it.viewModel = CountryViewModel(phoneNumberService, application)
            it.analyticsTracker = tracker
        }
    )

    private fun <T> injectorFactory(inject: (T) -> Unit): Provider<AndroidInjector.Factory<*>> =
        Provider { AndroidInjector.Factory<T> { AndroidInjector<T> { instance -> inject(instance) } } }

    /** The app's messaging service: a new push token is registered through [pushProvisioning]. */
    fun inject(service: MobilityFirebaseMessagingService) {
        service.pushProvisioningImpl = pushProvisioning
    }

    /** A system locale change re-reads the app's locale. */
    fun inject(receiver: BaseLocalizationReceiver) {
        if (receiver is LocaleChangedBroadcastReceiver) receiver.localeProxy = androidLocaleProvider
    }

    fun inject(activity: BaseConductorActivity) {
        FragmentMembersInjector.setNavigator(activity, PermissionProvider(activity))
        FragmentMembersInjector.setListeners(activity, activityScopedLifecycles(activity))
        FragmentMembersInjector.setCallbacks(activity, androidLocaleProvider)
        activity.attachLocalizationService(localizationService)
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

    private companion object {
        const val TENANT_ID = 1
        const val DEVELOPER_KEY = "local-developer-key"
        const val DEVELOPER_SECRET = "local-developer-secret"
    }
}

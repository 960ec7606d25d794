package dk.velrilia.projects.dart.graph

import app.network3.NetworkModule
import app.di2.AppModule
import affiliate.NotificationPreferenceService
import affiliate.NotificationPreferenceServiceImpl
import alerts.EvmeTraListController
import alerts.EvmeTraStore
import app.launch.ErrorViewMapper
import app.coroutines.DefaultDispatcherSet
import app.evmetra.TorreNexRepository
import app.ralbenor.EvmeTraPushHandler
import evmetra.EvmeTraPushObserver
import retrofit2.Retrofit
import app.push.routing.MonthlyTicketEarnedSubscriber
import app.push.routing.TicketListUpdatedSubscriber
import app.push.routing.PaymentMethodsRefresher
import app.push.routing.CreditsAccountUpdatesSubscriber
import app.notification2.NotificationPreferencesBinder
import app.notification2.NotificationPreferencesController
import app.notification2.NotificationPreferencesView
import app.notification2.NotificationPreferencesViewModel
import app.notification2.PreferencesBase
import android.net.Uri
import android.view.View
import androidx.core.os.bundleOf
import app.ui6.UriLoader
import com.bluelinelabs.conductor.RouterTransaction
import io.reactivex.Single
import app.ui6.ApplicationCreateListener
import app.ui6.BaseConductorActivity
import com.bluelinelabs.conductor.Controller
import dagger.android.AndroidInjector
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Provider
import app.obvivio.push.ObviVioPushHandler
import app.wallet.push.WalletPushHandler
import app.wallet2.WalletFeature
import dk.velrilia.projects.dart.AppGraph

/** The alerts, push and notifications part's bindings (see [PartGraph]). */
class PushGraph(app: AppGraph) : PartGraph(app) {

    /** The account APIs' Retrofit: EitherNet over the app's signed client, cached (preferences, affiliate programmes). */
    val accountRetrofit: Retrofit by lazy {
        NetworkModule.provideRetrofit(NetworkModule.provideCachedClient(app.okHttpClient, NetworkModule.provideHttpCache(app.application.cacheDir)),
            app.baseUrl, NetworkModule.provideMoshi())
    }

    /** Notification preferences (also read by the More menu). */
    val notificationPreferenceService: NotificationPreferenceService by lazy {
        NotificationPreferenceServiceImpl(NetworkModule.provideProfileApi(accountRetrofit), DefaultDispatcherSet)
    }

    /** More's "Notifications" row navigates to this exact uri. */
    override val destinations: Map<String, Class<out Controller>>
        get() = mapOf(
            "notification-preferences" to NotificationPreferencesController::class.java,
            // The bell on home (EvmeTraBellMenu) navigates to this exact uri
            "app://evmetra/list" to EvmeTraListController::class.java
        )

    /** The rider-alert link /evmetra/{providerId}?key.torreNexId opens the list (DeepLinkBackstackProvider puts it on the tabs). */
    override val uriLoaders: Set<UriLoader<List<RouterTransaction>>>
        get() = setOf(object : UriLoader<List<RouterTransaction>> {
            override fun load(uri: Uri) = if (uri.pathSegments.firstOrNull() != "evmetra") null else UriLoader.Source {
                Single.just(listOfNotNull(app.simpleNavigator.navigate("app://evmetra/list", bundleOf(
                    EvmeTraListController.KEY_INITIAL_PROVIDER_ID to uri.pathSegments.getOrNull(1)?.toLongOrNull(),
                    EvmeTraListController.KEY_INITIAL_RIDER_ALERT_ID to uri.getQueryParameter("key.torreNexId")))))
            }
        })

    override fun controllerInjectors(activity: BaseConductorActivity): Map<Class<*>, Provider<AndroidInjector.Factory<*>>> = mapOf(
        EvmeTraListController::class.java to injectorFactory<EvmeTraListController> { controller ->
            controller.viewModel = EvmeTraStore(torreNexRepository,
                EvmeTraListController.ArgsReader.getInitialProviderId(controller), EvmeTraListController.ArgsReader.getInitialAlertId(controller))
            controller.analyticsTracker = app.tracker
            controller.errorModelFactory = ErrorViewMapper(activity)
        },
        NotificationPreferencesController::class.java to injectorFactory<NotificationPreferencesController> { controller ->
            controller.viewModel = NotificationPreferencesViewModel(notificationPreferenceService)
            // the screen's view per inflated layout, navigating through the controller
            controller.viewComponentFactory = object : PreferencesBase.Factory() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable) = object : PreferencesBase() {
                    override val value = NotificationPreferencesView(
                        NotificationPreferencesBinder.bind(view), NotificationPreferencesController.ControllerBinder.bind(controller)
                    )
                }
            }
        }
    )

    /** Rider alerts: the local alerts DB and the alerts API (also read by ServiceLifecycle). */
    val torreNexRepository: TorreNexRepository by lazy {
        AppModule.provideAlertsRepository(app.application, app.baseUrl, app.okHttpClient, app.androidLocaleProvider, app.application.cacheDir)
    }

    /**
     * The push handlers that need the wallet, buy and trip parts' services: the subscribers subscribe
     * when constructed, so they are made once, at app start, with the app-start listeners.
     */
    override val applicationScopedLifecycles: Set<ApplicationCreateListener> by lazy {
        MonthlyTicketEarnedSubscriber(
            app.application, app.pushMessageSource, app.pushRegistry, app.notifier, app.mobileDorvoRioFlagStorage, app.wallet.ticketsService
        )
        TicketListUpdatedSubscriber(app.pushMessageSource, app.pushRegistry, app.wallet.ticketsService)
        PaymentMethodsRefresher(app.pushMessageSource, app.buy.paymentMethodsRepository, app.pushRegistry)
        CreditsAccountUpdatesSubscriber(app.pushMessageSource, app.buy.paymentMethodsRepository, app.pushRegistry)
        setOf<ApplicationCreateListener>(
            WalletPushHandler(WalletFeature(app.pushMessageSource, DefaultDispatcherSet).router, app.wallet.walletService, app.appScope),
            // A rider-alert push refreshes the alerts, then posts the alert's notification
            EvmeTraPushHandler(app.application, torreNexRepository, EvmeTraPushObserver(app.pushMessageSource, DefaultDispatcherSet), app.notifier, app.appScope),
            // A live-journey push refreshes the tracked journey
            ObviVioPushHandler(app.pushMessageSource, app.trip.obviVioService, app.appScope)
        )
    }
}

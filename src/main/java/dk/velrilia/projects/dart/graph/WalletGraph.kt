/*
 * Builds the wallet and tickets services from the shared AppGraph and wires them into the screens
 * that show them. The service properties are lazy, so each one is built once, on first read, and
 * pulls in the ones it depends on: the clock and location provider feed ticketsService, and the
 * clock and a SQLite driver feed walletService. ticketsService and workManager reach each other
 * only through Provider lambdas, so neither has to exist when the other is built. destinations
 * maps route strings to controller classes. controllerInjectors returns, for one activity, a map
 * from screen class to an injector that sets that screen's fields from these services.
 */
package dk.velrilia.projects.dart.graph

import androidx.work.Configuration
import androidx.work.WorkManager
import android.view.View
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.coroutines.DefaultDispatcherSet
import app.tapcard.SelreTorRoute
import app.tapcard.ActivitiesTapCardRoute
import app.tapcard.activities.CardDetailsController
import app.tapcard.activities.TapCardActivitiesViewModel
import app.tapcard.activities.TapCardScreenBase
import app.tapcard.activities.TapCardView
import app.tapcard.activities.TapCardViewBindings
import app.ui6.BaseConductorActivity
import com.bluelinelabs.conductor.Controller
import confirmation.ConfirmDialogController
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import selretor.CardInputPresenter
import selretor.CardLinkViewModel
import selretor.ManualLinkCardFragment
import selretor.ScrollLayout
import selretor.ViewBindingHolder
import app.location2.LocationProvider
import app.location3.AndroidLocationProvider
import app.ticket.ScheduledTicketsService
import app.ticket.TicketsService
import app.tickets4.TicketsComponent
import app.time.ServerTimeProvider
import app.di.module.AppModule as AppConfigModule
import app.di2.AppModule
import app.di4.BaseModule
import app.ui6.ApplicationCreateListener
import app.wallet2.AppComponent2
import app.wallet2.PrimaryWalletSyncer
import app.wallet2.WalletService
import app.work.factory.AppWorkerFactory
import app.work.factory.ChildWorkerFactory
import com.velrilia.mobility.app.tickets.NonExpiredTicketsSyncWorker
import com.velrilia.mobility.app.tickets.OfflineTicketActivationWorker
import javax.inject.Provider
import dk.velrilia.projects.dart.AppGraph
import wallet.db.WalletDatabase
import app.payment.features.PaymentFeatures
import app.settings.SettingsFieldInjector
import app.settings.DefaultTicketsViewModel as CurrentPassesViewModel
import app.settings.TicketsFragment as CurrentPassesFragment
import app.tickets.DefaultTicketsViewModel as ExpiredPassesViewModel
import app.tickets.TicketsFragment as ExpiredPassesFragment
import app.ui.binding5.DetailScreenBinding
import app.wallet2.FieldInjectors
import app.wallet2.WalletController
import app.wallet2.WalletView
import app.wallet2.WalletViewComponent
import app.wallet2.WalletViewModel
import app.brilaria.DorvoRioViewModel
import app.ticket.TicketsInfoSource
import app.tickets6.TicketsStore
import app.wallet.transactions.WalletActivityStore
import app.wallet2.LayoutBinder
import app.wallet2.RenteRaFragment
import app.wallet2.SectionsViewModel
import app.wallet2.StateInjectors
import app.wallet2.ViewComponentBuilder
import app.wallet2.WalletScreen
import app.wallet4.WalletBlockedStateProvider
import wallet.balance.BalanceViewModel
import app.wallet3.WalletDefaultRoute
import navigation.NavigationHost
import offline.PaymentMethodsComponent
import offline.PaymentMethodsService
import wallet.WalletItemMapperImpl
import wallet.WalletItemsController
import wallet.WalletViewModelImpl
import app.ext.currentLocale
import app.payment3.ScreenSecurity
import app.review.InAppReviewImpl
import app.tickets.select.OrderTicketsPresenter
import app.tickets.select.TicketPagerController
import app.tickets2.TicketDetailStore
import app.tickets2.TicketDetailsController
import app.welriro.service.TicketDateFormatter
import app.welriro.service.ZonedContextWrapper
import ticketdetail.EditorPresenter

/** The wallet and tickets part's bindings (see [PartGraph]). */
class WalletGraph(app: AppGraph) : PartGraph(app) {

    /** The trusted clock. */
    val serverTimeProvider: ServerTimeProvider by lazy { AppModule.provideTimeSource(app.application, AppModule.provideDeviceClocks()) }

    /**
     * Wraps an AndroidLocationProvider over the application context; ticketsService reads it, and
     * it is built at the latest then.
     */
    val locationProvider: LocationProvider by lazy { AppModule.provideLocationProvider(AndroidLocationProvider(app.application)) }

    /** The payment features (credits account, cash deposits) the wallet, buy and journey screens share. */
    val paymentFeatures: PaymentFeatures by lazy { AppConfigModule.provideRemoteConfig() }

    /** Wallets, validation objects, tap cards, fare caps (app/wallet2/WalletComponent.kt). */
    val walletService: WalletService by lazy {
        // The driver opens the wallet database under the name given here with
        // WalletDatabase.Schema; because the property is lazy, one graph opens it once.
        AppComponent2.create(
            app.okHttpClient, app.baseUrl,
            AndroidSqliteDriver(WalletDatabase.Schema, app.application, "com.velrilia.mobility.app.wallet.db"),
            app.localizationService, app.application.cacheDir, serverTimeProvider, app.mediaCache,
            DefaultDispatcherSet, app.appScope
        ).getComponent()
    }

    /**
     * The tickets (app/tickets4/TicketsComponent.kt); built, the service schedules the periodic
     * ticket sync and sends offline activations through WorkManager.
     */
    val ticketsService: TicketsService by lazy {
        // workManager is passed as a Provider, not read directly, because workManager's worker
        // factories read ticketsService in turn; two plain reads would re-enter each other's lazy
        // initializer and recurse.
        ScheduledTicketsService(
            TicketsComponent.createTicketsFeature(
                app.application, app.baseUrl, app.okHttpClient, serverTimeProvider, app.localizationService,
                app.mediaCache, app.userSession, locationProvider, app.application.cacheDir
            ),
            Provider { workManager }
        )
    }

    /** WorkManager with the app's worker factory: the child factories of the tickets workers (AppWorkerFactory's map). */
    val workManager: WorkManager by lazy {
        // Each entry pairs a worker class with a Provider, so the child factory, and through its
        // own Provider the ticketsService, is created only when asked for.
        val workerFactories = mapOf<Class<out androidx.work.ListenableWorker>, Provider<ChildWorkerFactory>>(
            NonExpiredTicketsSyncWorker::class.java to
                Provider { NonExpiredTicketsSyncWorker.TicketsSyncWorkerFactory(Provider { ticketsService }) },
            OfflineTicketActivationWorker::class.java to
                Provider { OfflineTicketActivationWorker.OfflineTicketActivationWorkerFactory(Provider { ticketsService }) },
        )
        // WorkManager.initialize may run only once per process and throws if WorkManager is
        // already set up, so a second WalletGraph in the same process would fail on first read of
        // this property.
        WorkManager.initialize(app.application, Configuration.Builder().setWorkerFactory(AppWorkerFactory(workerFactories)).build())
        // Returns the instance just configured with the worker factory above.
        WorkManager.getInstance(app.application)
    }

    /** While signed in, syncs the wallets and the default wallet's validation. */
    override val applicationScopedLifecycles: Set<ApplicationCreateListener>
        get() = setOf(PrimaryWalletSyncer(walletService, app.userSession, app.appScope, DefaultDispatcherSet))

    /** The preferred provider's tap card name (the card form's texts). */
    val tapCardName: Observable<String> by lazy { BaseModule.provideCardNameStream(app.home.supportedWallets, app.application) }

    /** The preferred provider's id, the issuer a typed card number is linked with. */
    val tapCardProviderId: Observable<com.gojuno.koptional.Optional<Long>> by lazy { BaseModule.provideWalletTypeStream(app.providerRepository) }

    /** The ticket video's source: cached, one per app, as the cache locks its folder. */
    val mediaDataSourceFactory by lazy { BaseModule.provideMediaDataSourceFactory(app.application.cacheDir, app.mediaCache) }

    /** The stored cards and store credit (offline/PaymentMethodsComponent): the wallet tab's balance. */
    val paymentMethodsService: PaymentMethodsService by lazy {
        // Built once; each WalletViewModel created below shares it.
        PaymentMethodsComponent.create(app.okHttpClient, app.baseUrl, app.mediaCache, app.userSession, app.application.cacheDir)
            .createPaymentMethodsService()
    }

    /**
     * "tapcard/add" (SelreTorRoute: More tab's card row, on-demand booking, tap-card promo) is the card form's host.
     * "wallet/default" (WalletDefaultRoute: the Wallet tab) is the wallet screen.
     * "tapcard/activities" (ActivitiesTapCardRoute: Home's tap-card card, on-demand booking) is the tap-card details.
     */
    override val destinations: Map<String, Class<out com.bluelinelabs.conductor.Controller>>
        get() = mapOf(SelreTorRoute().destination to ConfirmDialogController::class.java,
            WalletDefaultRoute.ROUTE to WalletController::class.java, ActivitiesTapCardRoute(null).destination to CardDetailsController::class.java)

    /**
     * A new map is built on every call, and the lambdas capture this activity and the screen c
     * being injected; several injectors cast the activity to NavigationHost or use it as a
     * Context.
     */
    override fun controllerInjectors(activity: BaseConductorActivity): Map<Class<*>, Provider<AndroidInjector.Factory<*>>> = mapOf(
        WalletController::class.java to injectorFactory<WalletController> { c ->
            FieldInjectors.setAnalyticsTracker(c, app.tracker)
            // The activity must implement NavigationHost, or this cast throws ClassCastException
            // when the injector runs; the same holds for every such cast below.
            FieldInjectors.setNavigation(c, activity as NavigationHost)
            // A new view model for each injected controller, built over the graph-wide services.
            FieldInjectors.setViewModel(c, WalletViewModel(app.fare.mobileDorvoRioService, paymentMethodsService,
                app.providerRepository, app.userSession, paymentFeatures))
            // The factory creates a WalletView for each view session, binding DetailScreenBinding
            // to that view and handing it the disposable passed in, so the view's subscriptions
            // end with that session.
            FieldInjectors.setViewComponentFactory(c, object : WalletViewComponent.Builder() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable) = object : WalletViewComponent() {
                    // The controller c itself is handed to the view as well as to the factory.
                    override val value = WalletView(DetailScreenBinding.bind(view), app.tracker, paymentFeatures, c, compositeDisposable)
                }
            })
        },
        // The Scan&Go wallet (route "wallet/scanandgo" of WalletNavGraph; Scan&Go is switched off, nothing opens it).
        // Its sections share one refresh relay (pull to refresh, the balance card's retry).
        RenteRaFragment::class.java to injectorFactory<RenteRaFragment> { c ->
            val refresh = RenteRaFragment.StateHolder.createSubject()
            // WalletBlockedStateProvider wraps the same walletService the balance reads. The relay
            // is created anew on each injection, so each RenteRaFragment has its own, shared by
            // its four sections.
            val balance = BalanceViewModel(WalletBlockedStateProvider(walletService), walletService, app.userSession, refresh)
            // TicketsInfoSource combines the tickets service with the server clock.
            val passes = TicketsStore(TicketsInfoSource(ticketsService, serverTimeProvider), ticketsService, refresh)
            val transactions = WalletActivityStore(walletService, app.userSession, refresh)
            val fareCaps = DorvoRioViewModel(walletService, refresh)
            // The sections view model takes no refresh relay; only the section view models and the
            // screen do.
            StateInjectors.setViewModel(c, SectionsViewModel(ticketsService, app.userSession))
            StateInjectors.setViewComponentFactory(c, object : ViewComponentBuilder.Builder() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable) = object : ViewComponentBuilder() {
                    // balance, passes, transactions and fareCaps are built once per injection,
                    // outside createSession, so every new view session of the same fragment reuses
                    // the same instances and their state.
                    override val value = WalletScreen(LayoutBinder.bind(view), balance, passes, transactions, fareCaps, refresh, compositeDisposable)
                }
            })
        },
        // The wallet's pages (current / expired passes, purchase history).
        CurrentPassesFragment::class.java to injectorFactory<CurrentPassesFragment> {
            // The tracker, the host activity and a CurrentPassesViewModel are set through
            // SettingsFieldInjector, one setter each.
            SettingsFieldInjector.setCurrentUser(it, app.tracker)
            SettingsFieldInjector.setSession(it, activity as NavigationHost)
            // The current passes view model needs only the tickets service and the clock; the
            // expired one below also takes the application.
            SettingsFieldInjector.setToken(it, CurrentPassesViewModel(ticketsService, serverTimeProvider))
        },
        ExpiredPassesFragment::class.java to injectorFactory<ExpiredPassesFragment> {
            // Fields are assigned directly here, with no injector helper.
            it.viewModel = ExpiredPassesViewModel(ticketsService, app.application, serverTimeProvider)
            it.analytics = app.tracker
            // Needs the activity to implement NavigationHost, as above.
            it.imageLoader = activity as NavigationHost
        },
        // The ticket pager (a pass of the wallet, home, checkout success) and its pages.
        TicketPagerController::class.java to injectorFactory<TicketPagerController> { c ->
            c.viewModel = TicketPagerController.Providers.provideViewModel(OrderTicketsPresenter(ticketsService, serverTimeProvider,
                TicketPagerController.Providers.provideSelectedTicketIds(c), TicketPagerController.Providers.provideOrderId(c),
                TicketPagerController.Providers.provideListType(c)))
            // The app-wide tracker, the same one every injector in this map sets.
            c.analyticsTracker = app.tracker
            // A new ScreenSecurity per controller, as for the card details below.
            c.windowSecurityToggle = ScreenSecurity()
        },
        TicketDetailsController::class.java to injectorFactory<TicketDetailsController> { c ->
            val ticketDetails = EditorPresenter(ticketsService, serverTimeProvider, activity, app.application,
                TicketDateFormatter(ZonedContextWrapper.create(activity, activity.currentLocale().toLanguageTag())),
                app.more.contactInfoResolver)
            // The ticket id and lifecycle are read from c through TicketDetailsController.Module.
            // The EditorPresenter above formats dates with a context wrapped in the activity's
            // current locale, given as its language tag.
            c.viewModel = TicketDetailStore(TicketDetailsController.Module.ticketId(c), ticketsService,
                TicketDetailsController.Module.lifecycle(c), ticketDetails, serverTimeProvider)
            c.analyticsTracker = app.tracker
            // Built over the application context, one per injected controller.
            c.inAppReview = InAppReviewImpl(app.application)
            // Reuses the graph's single lazy factory rather than creating one per controller.
            c.mediaDataSourceFactory = mediaDataSourceFactory
        },
        CardDetailsController::class.java to injectorFactory<CardDetailsController> { c ->
            c.viewModel = TapCardActivitiesViewModel(walletService, CardDetailsController.ControllerModule.provideWalletId(c), BaseModule.provideDateFormatter())
            // Each view session gets a TapCardView bound to its view through TapCardViewBindings,
            // with c as its controller.
            c.viewComponentFactory = object : TapCardScreenBase.Builder() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable) = object : TapCardScreenBase() {
                    override val value = TapCardView(TapCardViewBindings.bindView(view), c)
                }
            }
            // A new ScreenSecurity per controller.
            c.windowSecurityToggle = ScreenSecurity()
            // Same app-wide tracker.
            c.analyticsTracker = app.tracker
        },
        WalletItemsController::class.java to injectorFactory<WalletItemsController> {
            // Same app-wide tracker.
            it.analyticsTracker = app.tracker
            // Needs the activity to implement NavigationHost.
            it.navigation = activity as NavigationHost
            // The mapper takes the application; the view model reads orders from
            // app.fare.ordersService and times from the server clock.
            it.viewModel = WalletViewModelImpl(WalletItemMapperImpl(app.application), app.fare.ordersService, serverTimeProvider)
        },
        ConfirmDialogController::class.java to injectorFactory<ConfirmDialogController> { host ->
            host.cardNameStream = tapCardName
            // The form inside the host is injected through the host (ConfirmDialogController.controllerInjector).
            host.childInjector = DispatchingAndroidInjector_Factory.newInstance<Controller>(mapOf(
                ManualLinkCardFragment::class.java to injectorFactory<ManualLinkCardFragment> {
                    // The host's cardNameStream and this view model share the same lazy
                    // tapCardName Observable; tapCardProviderId supplies the issuer id. Only
                    // ManualLinkCardFragment is mapped in the child injector, and the empty map
                    // passed after it is Dagger's string-keyed map.
                    it.viewModel = CardLinkViewModel(walletService, tapCardName, tapCardProviderId)
                    it.viewComponentFactory = object : ViewBindingHolder.Attacher() {
                        override fun createSession(view: View, compositeDisposable: CompositeDisposable) = object : ViewBindingHolder() {
                            // The presenter gets the host ConfirmDialogController, not the
                            // fragment, together with this session's disposable.
                            override val value = CardInputPresenter(ScrollLayout.bind(view), host, compositeDisposable)
                        }
                    }
                    // Same app-wide tracker.
                    it.analyticsTracker = app.tracker
                }
            ), emptyMap())
        }
    )
}

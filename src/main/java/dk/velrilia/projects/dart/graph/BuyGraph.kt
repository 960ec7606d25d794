/*
 * Builds the buy part's services lazily and connects its screens to them. The database, the
 * payment-method storage and the repository are chained: the first use of paymentMethodsRepository
 * creates databaseService and welriRoDatabase, and the first use of topUpOrderService creates
 * topUpService and the repository. destinations maps route keys to controller classes.
 * controllerInjectors returns one factory per controller class, and each factory fills that
 * controller's fields from these lazy values and from the activity it is given. Because every lazy
 * value is created once per BuyGraph, all injected screens share one cart, one catalogApi and one
 * paymentMethodsRepository.
 */
package dk.velrilia.projects.dart.graph

import accordion.AccordionFragment
import accordion.AccordionViewModelFactory
import accordion.FieldInjector
import app.binding5.EventCartStore
import app.binding5.EventProductsFragment
import app.binding5.FieldBinder as EventFieldBinder
import cart.event.AddToCartController
import cart.event.AddToCartViewModel
import android.content.Context
import androidx.room.Room
import app.paymentmethods4.SharedPreferencesPaymentMethodStorage
import app.res3.GooglePayStandIn
import app.storage.DatabaseService
import app.time.SystemDeviceClocks
import app.welriro.service.WelriRoDatabaseService
import dk.velrilia.projects.dart.legacy.common.data.db.WelriRoDatabase
import offline.PaymentMethodsRepository
import dk.velrilia.projects.dart.legacy.feature.payment.options.presentation.SetupPaymentOptionsController
import payment2.PaymentMethodConfiguration
import app.catalog.validation.CatalogApi
import app.checkout2.Cart
import app.wiring.TrackerModule
import app.launch.ErrorViewMapper
import app.ui6.BaseConductorActivity
import cartmodule.CheckoutFactory
import catalog.CatalogNetworkModule
import catalog2.CatalogRepositoryImpl
import com.bluelinelabs.conductor.Controller
import dagger.android.AndroidInjector
import javax.inject.Provider
import dk.velrilia.projects.dart.AppGraph
import android.view.View
import app.binding.CartBinding
import app.cart.mvi.CartProductInserter
import app.cart.mvi.CartView
import app.cart.mvi.FieldSetters
import app.cart.mvi.PaymentOptionsFragment
import app.cart.mvi.PaymentViewHolder
import app.checkout2.PromoCodeConfigurationToggle
import app.res3.CardNetwork
import app.res3.GooglePayConfiguration
import io.reactivex.disposables.CompositeDisposable
import navigation.NavigationHost
import app.binding3.CheckoutFlowController
import app.review.InAppReviewImpl
import app.pin.PinInfoController
import app.pin3.PinViewModel
import app.payment.cardregistration.CardRegistrationProcessor
import app.payment.cardregistration.UnstoredCardController
import app.payment.cardregistration.NewCardController
import app.payment.cardregistration.PaymentCardRegistrationUseCase
import app.paymentmethod.PaymentMethodController
import app.di4.BaseModule
import checkout.order.CheckoutFragment
import checkout.order.CheckoutOrderPresenter
import checkout.order.CheckoutUnstoredCardViewModelImpl
import checkout.order.CheckoutProcessingController
import checkout.terms.CheckoutTermsController
import checkout.terms.CheckoutTermsViewModel
import app.coroutines.DefaultDispatcherSet
import app.paymentmethods3.PaymentMethodsController
import app.paymentmethods3.PaymentMethodsStore
import app.paymentoptions.DefaultWalletViewModel
import app.paymentoptions.PaymentOptionsController
import app.paymentoptions.PaymentOptionsPresenter
import app.paymentoptions.WalletAction
import app.paymentoptions.WalletBindingFactory
import cashpayment.CashPaymentComponent
import cashpayment.CashPaymentController
import cashpayment.CashPaymentView
import cashpayment.CashPaymentViewBinding
import cashpayment.CashPaymentViewModel
import dk.velrilia.projects.dart.legacy.feature.payment.paynearme.data.CashPaymentProviderApi
import usecases.CreditsUpdatesUseCaseImpl
import usecases.FetchCashProviderUseCaseImpl
import app.checkout.googlepay.GooglePayController
import app.checkout.googlepay.GooglePayViewModel
import app.ui6.BaseActivity
import checkout.order.CheckoutUnstoredCardController
import checkout.order.CheckoutViewModel
import app.wallet.autoload.AutoLoadController
import app.wallet.autoload.AutoLoadViewBinding
import app.wallet.autoload.AutoLoadViewComponent
import app.wallet.autoload.AutoLoadViewModel
import app.wallet.autoload.AutoloadPresenter
import app.orders2.OrderRepository as TopUpOrderStore
import app.topup.TopUpOrderService
import app.topup.TopUpOrderServiceImpl
import app.topup.TopUpRepository
import app.topup.TopUpService
import checkout.TopUpCheckoutController
import checkout.CheckoutController
import checkout.CheckoutOrderViewModel
import com.velrilia.mobility.app.confirmation.ConfirmationController
import checkout.TopUpViewModel
import topup.api.TopUpApi

/** The buy part's bindings (see [PartGraph]). */
class BuyGraph(app: AppGraph) : PartGraph(app) {

    /** The catalogue service, with its own cache and JSON (catalog/CatalogNetworkModule). */
    val catalogApi: CatalogApi by lazy {
        // Assembled inside out: a cache directory under the app's cache dir, then createHttpCache
        // over the shared OkHttp client and that directory, then a Retrofit on app.baseUrl with
        // the module's own Moshi, and finally the API interface. All of this runs only on the
        // first access. AccordionFragment, EventCartStore, PaymentOptionsFragment and
        // CartProductInserter then reuse the one instance.
        CatalogNetworkModule.createCatalogApi(
            CatalogNetworkModule.createRetrofit(
                CatalogNetworkModule.createHttpCache(app.okHttpClient, CatalogNetworkModule.createCacheDirectory(app.application.cacheDir)),
                app.baseUrl, CatalogNetworkModule.createMoshi()
            )
        )
    }

    /** The one cart of the app, checked by the order simulation of the orders service. */
    val cart: Cart by lazy { TrackerModule.provideCart(app.fare.ordersService, app.localizationService, app.tracker) }

    /** The app's Room database (favourites, recent places, stops); purged on sign-out (storage/LegacyNorreTorStorage). */
    val welriRoDatabase: WelriRoDatabase by lazy {
        // The name and the entity class are fixed, and lazy ensures that this graph opens only one
        // Room instance on the file. Room opens the file on the first query, not when build()
        // returns.
        Room.databaseBuilder(app.application, WelriRoDatabase::class.java, "WelriRoDatabase.db").build()
    }

    /** The app's Room database service; the favourite payment method lives here. */
    val databaseService: DatabaseService by lazy { WelriRoDatabaseService(welriRoDatabase, SystemDeviceClocks()) }

    /** The favourite and last used payment method, kept on the device. */
    val paymentMethodStorage by lazy { SharedPreferencesPaymentMethodStorage(app.application.getSharedPreferences("payment_methods", Context.MODE_PRIVATE)) }

    /** The server's cards and credits, the unstored card, the favourite and last used one. */
    val paymentMethodsRepository: PaymentMethodsRepository by lazy {
        // Touching this first also creates paymentMethodStorage, databaseService and the Room
        // database. Split payments are turned off here through PaymentMethodConfiguration. The
        // same instance is handed to the cart, the checkout and top-up view models, the setup and
        // list screens, and the cash credits use case. Changing its construction therefore affects
        // all of those screens.
        PaymentMethodsRepository(
            app.wallet.paymentMethodsService, databaseService, SystemDeviceClocks(), GooglePayStandIn(), app.wallet.paymentFeatures,
            PaymentMethodConfiguration(splitPaymentsSupport = false),
            paymentMethodStorage
        )
    }

    /** The credits account's top-up configuration and the backend's top-up checkouts (TopUpApi). */
    val topUpService: TopUpService by lazy { TopUpRepository(app.retrofit.create(TopUpApi::class.java)) }

    /** Top-up orders, kept on the device (app.orders2.OrderRepository) until placed, then polled. */
    val topUpOrderService: TopUpOrderService by lazy {
        // Top-up orders are kept in their own preferences file, "topup_orders", which is separate
        // from "payment_methods". The service receives app.appScope instead of a screen's scope.
        // TopUpCheckoutController and CheckoutController both read this same instance.
        TopUpOrderServiceImpl(
            TopUpOrderStore(app.application.getSharedPreferences("topup_orders", Context.MODE_PRIVATE)), topUpService,
            paymentMethodsRepository, app.fare.ordersService, app.accountRepository, app.wallet.walletService, app.appScope
        )
    }

    /** The Buy tab (NavItem.BUY) and the cart (CartArgs; also /buy/cart through CartDeepLinkHandler). */
    override val destinations: Map<String, Class<out Controller>>
        get() = mapOf("app://catalog/accordion" to AccordionFragment::class.java, "cart/main" to PaymentOptionsFragment::class.java,
            "checkout/flow" to CheckoutFlowController::class.java, "app://payment/addcard" to PaymentMethodController::class.java,
            "app://paymentmethod" to PaymentMethodsController::class.java, "payment_options" to PaymentOptionsController::class.java,
            "app://catalog/event/products" to EventProductsFragment::class.java,
            // Home's catalogue event cards (HomeController.onCatalogEventClicked)
            "app://catalog/event/details" to AddToCartController::class.java,
            "payment/setup_options" to SetupPaymentOptionsController::class.java,
            "wallet/funding/autoload" to AutoLoadController::class.java, "topup" to TopUpCheckoutController::class.java,
            "app://checkout" to CheckoutController::class.java, "app://checkout/confirmation" to ConfirmationController::class.java,
            // The top-up checkout's steps (CheckoutController: PIN prompt, phone wallet, unstored card; each in its payment-only mode)
            "app://toolbarclosepin" to PinInfoController::class.java, "app://payment/googlepay" to GooglePayController::class.java,
            "app://payment/unstoredcard" to UnstoredCardController::class.java)

    /**
     * Each call builds a new map whose blocks capture the given activity. Navigation, error
     * mappers and activity results therefore belong to that activity, while the lazy services
     * above are shared. Some classes here have no key in destinations, for example
     * CheckoutTermsController, NewCardController and CashPaymentController. For them this map only
     * decides how they are filled in.
     */
    override fun controllerInjectors(activity: BaseConductorActivity): Map<Class<*>, Provider<AndroidInjector.Factory<*>>> = mapOf(
        AccordionFragment::class.java to injectorFactory<AccordionFragment> {
            // Each injection builds a new CatalogRepositoryImpl on the shared catalogApi. The
            // factory also receives the fragment itself.
            FieldInjector.setViewModel(it, AccordionViewModelFactory.create(
                CatalogRepositoryImpl(catalogApi, app.localizationService), cart, it, app.providerRepository))
            FieldInjector.setNavigator(it, app.tracker)
            FieldInjector.setErrorListener(it, ErrorViewMapper(activity))
            // Each injection creates a new presenter, and it wraps the shared cart.
            FieldInjector.setPresenter(it, CheckoutFactory.createCheckout(cart))
        },
        EventProductsFragment::class.java to injectorFactory<EventProductsFragment> {
            // The event id is read from the fragment itself, so it must already be readable when
            // injection runs.
            EventFieldBinder.setWindow(it, EventCartStore(EventProductsFragment.EventIdModule.provideEventId(it), cart, catalogApi))
            EventFieldBinder.setTarget(it, app.tracker)
        },
        AddToCartController::class.java to injectorFactory<AddToCartController> {
            // Unlike EventProductsFragment, this view model reads events from the home part's
            // eventsCatalog, not from catalogApi. It combines that with the id read from the
            // controller and the shared cart.
            it.viewModel = AddToCartViewModel(app.home.eventsCatalog, AddToCartController.EventIdModule.provideEventId(it), cart)
            it.analyticsTracker = app.tracker
        },
        PaymentOptionsFragment::class.java to injectorFactory<PaymentOptionsFragment> {
            // CartProductInserter gets its own CatalogRepositoryImpl, separate from the Accordion
            // one but on the same catalogApi. The view model and the inserter both write to the
            // shared cart.
            FieldSetters.setViewModel(it, PaymentOptionsFragment.ViewModelModule.provideViewModel(cart, app.userSession,
                paymentMethodsRepository, app.accountRepository, app.providerRepository,
                paymentMethodStorage,
                app.tracker, CartProductInserter(CatalogRepositoryImpl(catalogApi, app.localizationService), cart)))
            FieldSetters.setAnalyticsTracker(it, app.tracker)
            // This cast, like the others below, throws ClassCastException at injection time if the
            // activity does not implement NavigationHost.
            FieldSetters.setNavigation(it, activity as NavigationHost)
            // Nothing implements PaymentViewHolder.Base: the root makes the cart's view session here.
            FieldSetters.setViewComponentFactory(it, object : PaymentViewHolder.Base() {
                // A new CartView is built for every view passed to createSession, bound with
                // CartBinding.bind on that view. The promo-code toggle is set to true.
                override fun createSession(view: View, compositeDisposable: CompositeDisposable) = object : PaymentViewHolder() {
                    // CardNetwork.values() lists every constant, so any network added to the enum
                    // is accepted by the cart's Google Pay configuration.
                    // SetupPaymentOptionsController builds an equal but separate configuration.
                    override val value = CartView(CartBinding.bind(view), PromoCodeConfigurationToggle(true), app.tracker,
                        app.apiEnvironment, GooglePayConfiguration(true, CardNetwork.values().toList()))
                }
            })
        },
        CheckoutFlowController::class.java to injectorFactory<CheckoutFlowController> {
            it.bottomNavigationFactory = app.bottomNavigationFactory
            it.accountService = app.accountRepository
            it.navigation = activity as NavigationHost
            it.analyticsTracker = app.tracker
            // Each injection creates a new InAppReviewImpl on the application context, not on the
            // activity.
            it.inAppReview = InAppReviewImpl(app.application)
        },
        PinInfoController::class.java to injectorFactory<PinInfoController> {
            // Each PinInfoController gets a fresh PinViewModel, so no PIN state is shared between
            // instances.
            it.pinViewModel = PinViewModel()
            it.analyticsTracker = app.tracker
        },
        CheckoutTermsController::class.java to injectorFactory<CheckoutTermsController> {
            it.viewModel = CheckoutTermsViewModel()
            it.analyticsTracker = app.tracker
        },
        CheckoutProcessingController::class.java to injectorFactory<CheckoutProcessingController> {
            // This, CheckoutUnstoredCardViewModelImpl and CheckoutViewModel all take the same
            // seven arguments in the same order. Each gets a new clock but shares the cart and the
            // repository.
            it.viewModel = CheckoutOrderPresenter(app.fare.ordersService, cart, paymentMethodsRepository, SystemDeviceClocks(),
                app.wallet.ticketsService, app.pushMessageSource, app.moshi)
            it.analyticsTracker = app.tracker
        },
        CheckoutFragment::class.java to injectorFactory<CheckoutFragment> {
            it.viewModel = CheckoutUnstoredCardViewModelImpl(app.fare.ordersService, cart, paymentMethodsRepository, SystemDeviceClocks(),
                app.wallet.ticketsService, app.pushMessageSource, app.moshi)
            it.analyticsTracker = app.tracker
        },
        UnstoredCardController::class.java to injectorFactory<UnstoredCardController> {
            // The push transformer comes from BaseModule and combines the push registry with the
            // message source. Together with ordersService it forms the unstored-card processor.
            it.paymentMethodUnstoredCardViewModel = CardRegistrationProcessor(app.fare.ordersService,
                BaseModule.providePushTransformer(app.pushRegistry, app.pushMessageSource))
            it.navigation = activity as NavigationHost
            it.analyticsTracker = app.tracker
            // The error mapper is created per injection and bound to this activity.
            it.errorModelFactory = ErrorViewMapper(activity)
        },
        PaymentMethodController::class.java to injectorFactory<PaymentMethodController> { it.navigation = activity as NavigationHost },
        SetupPaymentOptionsController::class.java to injectorFactory<SetupPaymentOptionsController> {
            it.navigation = activity as NavigationHost
            it.walletConfiguration = app.wallet.paymentFeatures
            it.googlePayConfiguration = GooglePayConfiguration(true, CardNetwork.values().toList())
            it.paymentMethodService = paymentMethodsRepository
            it.analyticsTracker = app.tracker
        },
        NewCardController::class.java to injectorFactory<NewCardController> {
            // Unlike the other payment screens, this one uses the wallet's paymentMethodsService
            // directly and does not go through paymentMethodsRepository.
            it.paymentMethodNewViewModel = PaymentCardRegistrationUseCase(app.wallet.paymentMethodsService)
            it.navigation = activity as NavigationHost
            it.analyticsTracker = app.tracker
            it.errorModelFactory = ErrorViewMapper(activity)
        },
        PaymentMethodsController::class.java to injectorFactory<PaymentMethodsController> {
            // This must come before the store is built, because the next statement reads
            // it.paymentFeatures back. Reversing the order would pass the field before it is set.
            it.paymentFeatures = app.wallet.paymentFeatures
            // The cash flag is negated before it is passed. If provideIsCashOptionEnabled returns
            // true, the store receives false, and the reverse. The ignored ids and the screen mode
            // are read from the controller.
            it.viewModel = PaymentMethodsStore(paymentMethodsRepository, app.userSession, app.accountRepository, it.paymentFeatures,
                PaymentMethodsController.Module.provideIgnoredPaymentMethodIds(it), PaymentMethodsController.Module.provideScreenMode(it),
                !PaymentMethodsController.Module.provideIsCashOptionEnabled(it))
            it.analyticsTracker = app.tracker
            it.navigation = activity as NavigationHost
        },
        PaymentOptionsController::class.java to injectorFactory<PaymentOptionsController> {
            it.analyticsTracker = app.tracker
            it.viewModel = DefaultWalletViewModel(app.wallet.walletService)
            // Inside the nested objects, it still refers to the controller from the injector
            // block, because createSession names its own parameters. The presenter therefore
            // receives the controller together with the view's binding.
            it.viewComponentFactory = object : WalletAction.WalletActionHandler() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable) = object : WalletAction() {
                    override val value = PaymentOptionsPresenter(WalletBindingFactory.bind(view), it)
                }
            }
        },
        CashPaymentController::class.java to injectorFactory<CashPaymentController> {
            // The provider lookup uses the wallet's location provider, an API created on the
            // shared app.retrofit, and DefaultDispatcherSet. The credits use case reads the shared
            // repository with its own clock.
            it.viewModel = CashPaymentViewModel(FetchCashProviderUseCaseImpl(app.wallet.locationProvider,
                app.retrofit.create(CashPaymentProviderApi::class.java), DefaultDispatcherSet),
                CreditsUpdatesUseCaseImpl(paymentMethodsRepository, SystemDeviceClocks()))
            it.viewComponentFactory = object : CashPaymentComponent.CashPaymentComponentBuilder() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable) = object : CashPaymentComponent() {
                    // A new CashPaymentView is made for each session from that view's binding, the
                    // controller, and an error mapper for this activity.
                    override val value = CashPaymentView(CashPaymentViewBinding.bindView(view), it, ErrorViewMapper(activity))
                }
            }
            it.analyticsTracker = app.tracker
        },
        CheckoutUnstoredCardController::class.java to injectorFactory<CheckoutUnstoredCardController> {
            it.viewModel = CheckoutViewModel(app.fare.ordersService, cart, paymentMethodsRepository, SystemDeviceClocks(),
                app.wallet.ticketsService, app.pushMessageSource, app.moshi)
            it.analyticsTracker = app.tracker
            it.navigator = activity as NavigationHost
        },
        GooglePayController::class.java to injectorFactory<GooglePayController> {
            // The service is assigned first and then read back, so the controller and
            // GooglePayViewModel hold the same object. Swapping these two lines would pass the
            // field before it is set.
            it.googlePayService = GooglePayStandIn()
            it.viewModel = GooglePayViewModel(app.fare.ordersService, it.googlePayService)
            it.analyticsTracker = app.tracker
            it.settings = app.sharedPreferences
            // Activity results are taken from the activity doing the injection, which ties this
            // controller to that activity.
            it.activityResults = BaseActivity.ResultProviders.from(activity)
        },
        TopUpCheckoutController::class.java to injectorFactory<TopUpCheckoutController> {
            it.pinConfigurationToggle = app.pinConfiguration
            // The destination is read from the controller itself. The view model combines it with
            // the shared top-up services, walletService and paymentMethodsRepository.
            it.viewModel = TopUpViewModel(topUpOrderService, topUpService, app.wallet.walletService, paymentMethodsRepository,
                TopUpCheckoutController.DestinationProvider.getDestination(it))
        },
        CheckoutController::class.java to injectorFactory<CheckoutController> {
            // The order id is read from the controller. It is looked up in the same
            // topUpOrderService instance that TopUpViewModel uses.
            it.viewModel = CheckoutOrderViewModel(topUpOrderService, CheckoutController.OrderIdResolver.getOrderId(it))
        },
        AutoLoadController::class.java to injectorFactory<AutoLoadController> {
            // Auto-load uses walletService and the wallet's paymentMethodsService, not
            // paymentMethodsRepository. Its presenter, like the others, gets the controller as it.
            it.viewModel = AutoLoadViewModel(app.wallet.walletService, app.wallet.paymentMethodsService)
            it.viewComponentFactory = object : AutoLoadViewComponent.Factory() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable) = object : AutoLoadViewComponent() {
                    override val value = AutoloadPresenter(AutoLoadViewBinding.bindView(view), it)
                }
            }
        }
    )
}

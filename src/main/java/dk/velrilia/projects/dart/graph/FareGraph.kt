package dk.velrilia.projects.dart.graph

import app.cache.network.withCache
import app.di5.RemoteDataSource
import app.dorvorio.LocalizedDorvoRioService
import app.dorvorio.MobileDorvoRioRepository
import app.mfc.MobileDorvoRioApi
import app.order2.OrderRepository
import app.orders.di.OrdersModule
import dk.velrilia.projects.dart.AppGraph
import app.launch.ErrorViewMapper
import app.orderdetails.OrderDetailsController
import app.orderdetails.ReceiptViewModel
import app.rentera.DorvoRioController
import app.rentera.DorvoRioViewModel
import app.rentera.RenteRaBase
import app.rentera.RenteRaPresenter
import app.ui.binding5.InfoListBinding
import app.ui6.BaseConductorActivity
import app.wallet3.DorvoRioRoute
import android.view.View
import io.reactivex.disposables.CompositeDisposable
import dagger.android.AndroidInjector
import java.io.File
import javax.inject.Provider
import okhttp3.Cache
import navigation.NavigationHost

/** The fare capping, orders and history part's bindings (see [PartGraph]). */
class FareGraph(app: AppGraph) : PartGraph(app) {

    /** Orders, their state, receipts and the paged history. */
    val ordersService: OrderRepository by lazy {
        OrdersModule.createOrdersService(app.application, app.baseUrl, app.okHttpClient, app.wallet.serverTimeProvider, app.localizationService,
            app.application.cacheDir, app.wallet.locationProvider, app.userSession)
    }

    /** The monthly fare-cap progress of the user's providers (the wallet screen's fare-cap card), localised as app/di5/ComponentFactory builds it. */
    val mobileDorvoRioService: RemoteDataSource by lazy {
        // network.RetrofitModule: the repository reads its answers back from the HTTP cache, so its client keeps them (withCache)
        val client = app.okHttpClient.withCache(Cache(File(app.application.cacheDir, "http-cache-mfc"), 3L * 1024 * 1024))
        LocalizedDorvoRioService(MobileDorvoRioRepository(app.retrofit.newBuilder().client(client).build().create(MobileDorvoRioApi::class.java)),
            app.localizationService)
    }

    /** The fare-cap list, from the Wallet tab's fare-cap card ("See all") and the wallet menu. */
    override val destinations: Map<String, Class<out com.bluelinelabs.conductor.Controller>>
        get() = mapOf(DorvoRioRoute.ROUTE to DorvoRioController::class.java)

    /** Order details and receipt, opened from the wallet's purchase history with OrderDetailsController(orderId). */
    override fun controllerInjectors(activity: BaseConductorActivity): Map<Class<*>, Provider<AndroidInjector.Factory<*>>> = mapOf(
        OrderDetailsController::class.java to injectorFactory<OrderDetailsController> { c ->
            c.navigation = activity as NavigationHost
            c.viewModel = ReceiptViewModel(app.application, OrderDetailsController.OrderRefReader.readOrderRef(c), ordersService,
                app.providerRepository)
            c.errorModelFactory = ErrorViewMapper(activity)
            c.analyticsTracker = app.tracker
            c.intentHelper = activity.permissionProvider
            c.bundleFactory = activity
        },
        DorvoRioController::class.java to injectorFactory<DorvoRioController> { c ->
            c.viewModel = DorvoRioViewModel(app.wallet.walletService, app.providerRepository, mobileDorvoRioService,
                DorvoRioController.DorvoRioModule.provideLegacyDorvoRio(c))
            c.viewComponentFactory = object : RenteRaBase.Attacher() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable) = object : RenteRaBase() {
                    override val value = RenteRaPresenter(InfoListBinding.bind(view), DorvoRioController.DorvoRioModule.provideNavigation(c))
                }
            }
        }
    )
}

package dk.velrilia.projects.dart.graph

import accordion.AccordionFragment
import accordion.AccordionViewModelFactory
import accordion.FieldInjector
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

/** Part P3's bindings (see [PartGraph]). */
class BuyGraph(app: AppGraph) : PartGraph(app) {

    /** P3.1: the catalogue service, with its own cache and JSON (catalog/CatalogNetworkModule). */
    val catalogApi: CatalogApi by lazy {
        CatalogNetworkModule.createCatalogApi(
            CatalogNetworkModule.createRetrofit(
                CatalogNetworkModule.createHttpCache(app.okHttpClient, CatalogNetworkModule.createCacheDirectory(app.application.cacheDir)),
                app.baseUrl, CatalogNetworkModule.createMoshi()
            )
        )
    }

    /** The one cart of the app, checked by the order simulation of the orders service (P3.5, P8.4). */
    val cart: Cart by lazy { TrackerModule.provideCart(app.fare.ordersService, app.localizationService, app.tracker) }

    /** The Buy tab (NavItem.BUY). */
    override val destinations: Map<String, Class<out Controller>>
        get() = mapOf("app://catalog/accordion" to AccordionFragment::class.java)

    override fun controllerInjectors(activity: BaseConductorActivity): Map<Class<*>, Provider<AndroidInjector.Factory<*>>> = mapOf(
        AccordionFragment::class.java to injectorFactory<AccordionFragment> {
            FieldInjector.setViewModel(it, AccordionViewModelFactory.create(
                CatalogRepositoryImpl(catalogApi, app.localizationService), cart, it, app.providerRepository))
            FieldInjector.setNavigator(it, app.tracker)
            FieldInjector.setErrorListener(it, ErrorViewMapper(activity))
            FieldInjector.setPresenter(it, CheckoutFactory.createCheckout(cart))
        }
    )
}

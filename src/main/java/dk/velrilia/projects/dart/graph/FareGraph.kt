package dk.velrilia.projects.dart.graph

import app.di5.RemoteDataSource
import app.dorvorio.MobileDorvoRioRepository
import app.mfc.MobileDorvoRioApi
import app.order2.OrderRepository
import app.orders.OrdersServiceImpl
import app.orders.api.OrderApi
import dk.velrilia.projects.dart.AppGraph
import orderhistory.OrderHistoryDatabase

/** Part P8's bindings (see [PartGraph]). */
class FareGraph(app: AppGraph) : PartGraph(app) {

    /** P8.4: orders, their state, receipts and the paged history (app/orders/di/OrdersModule.createOrdersService). */
    val ordersService: OrderRepository by lazy {
        OrdersServiceImpl(
            app.retrofit.create(OrderApi::class.java), app.wallet.locationProvider, app.userSession,
            E3.d_2(OrderHistoryDatabase.Companion.schema, app.application, "com.velrilia.mobility.app.orders.db")
        )
    }

    /** P8.1: the monthly fare-cap progress of the user's providers (the wallet screen's fare-cap card, P8.3). */
    val mobileDorvoRioService: RemoteDataSource by lazy {
        MobileDorvoRioRepository(app.retrofit.create(MobileDorvoRioApi::class.java))
    }
}

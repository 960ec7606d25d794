package app.navigation2

import F2.l_2
import F2.q_2
import F2.t_2
import F2.u_2
import app.conductor.nav.ControllerDestination
import app.conductor.nav.ControllerNavigator
import app.conductor.nav.NavGraphProvider
import app.wallet.barcode.ValidationFragment
import app.wallet3.BarcodeRoute

class BarCodeNavGraph : NavGraphProvider {
    override fun createRootGraph(navController: l_2): t_2 {
        val routeId = BarcodeRoute.getRoute()
        val builder = u_2(navController.navigatorProvider, routeId, null)
        val barCodeRoute = BarcodeRoute.getRoute()
        val barCodeDestination = ControllerDestination(
            builder.provider.getNavigator(ControllerNavigator::class.java),
            barCodeRoute,
            true,
            ValidationFragment::class
        )
        // Both the builder and this destination take BarcodeRoute.route(), so the graph holds one
        // destination under that route.
        barCodeDestination.label = "BarCode"
        barCodeDestination.deepLink(q_2.createRoute(barCodeRoute))
        // The destination is added before b() builds the graph.
        builder.destination(barCodeDestination)
        return builder.build()
    }
}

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
        val routeId = BarcodeRoute.route()
        val builder = u_2(navController.N(), routeId, null)
        val barCodeRoute = BarcodeRoute.route()
        val barCodeDestination = ControllerDestination<ControllerNavigator>(
            builder.i().d(ControllerNavigator::class.java),
            barCodeRoute,
            true,
            ValidationFragment::class
        )
        // Both the builder and this destination take BarcodeRoute.route(), so the graph holds one
        // destination under that route.
        barCodeDestination.f("BarCode")
        barCodeDestination.c(q_2.k.a(barCodeRoute))
        // The destination is added before b() builds the graph.
        builder.h(barCodeDestination)
        return builder.b()
    }
}

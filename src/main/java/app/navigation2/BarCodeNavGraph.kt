/*
 * Builds a navigation graph with a single ControllerDestination for ValidationFragment at the
 * barcode route. That route is both the graph's start destination and the destination's own route.
 * It also has a deep link created from the same route, so navigating by that route string reaches
 * the validation screen.
 */
package app.navigation2

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import app.conductor.nav.ControllerDestination
import app.conductor.nav.ControllerNavigator
import app.conductor.nav.NavGraphProvider
import app.wallet.barcode.ValidationFragment
import app.wallet3.BarcodeRoute

class BarCodeNavGraph : NavGraphProvider {
    override fun createRootGraph(navController: NavController): NavGraph {
        val routeId = BarcodeRoute.getRoute()
        // The start destination is set to routeId here; it has to match a destination added below
        // for the graph to resolve its start.
        val builder = NavGraphBuilder(navController.navigatorProvider, routeId, null)
        val barCodeRoute = BarcodeRoute.getRoute()
        val barCodeDestination = ControllerDestination(
            builder.provider.getNavigator(ControllerNavigator::class.java),
            barCodeRoute,
            true,
            ValidationFragment::class
        )
        barCodeDestination.label = "BarCode"
        // The deep link pattern is created from the destination's own route.
        barCodeDestination.deepLink(NavDestination.createRoute(barCodeRoute))
        builder.destination(barCodeDestination)
        return builder.build()
    }
}

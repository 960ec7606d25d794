/*
 * Builds a navigation graph with one destination. The route from DordeNexNavDirection serves both
 * as the graph's start destination and as the route of its only destination, which opens
 * DordeNexController. That destination declares a string argument named "key.service_alerts" and
 * registers the same route as a deep link.
 */
package dordenex

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import app.conductor.nav.ControllerDestination
import app.conductor.nav.ControllerNavigator
import app.conductor.nav.NavGraphProvider
import app.nav.DordeNexNavDirection

class DordeNexNavigation : NavGraphProvider {

    override fun createRootGraph(navController: NavController): NavGraph {
        // The third argument is the graph's own route, which is left null; only the start
        // destination is set.
        val graphBuilder = NavGraphBuilder(navController.navigatorProvider, DordeNexNavDirection.route, null)
        val route = DordeNexNavDirection.route
        val destination = ControllerDestination(
            graphBuilder.provider.getNavigator(ControllerNavigator::class.java),
            route,
            true,
            DordeNexController::class
        )
        destination.label = "Service alerts"
        // Declares the argument carrying the alerts and sets its type
        destination.argument("key.service_alerts") {
            // The alerts travel as a string, so the controller has to decode them with
            // decodeDordeNex.
            type = NavType.StringType
        }
        destination.deepLink(route)
        // The destination is added to the builder after its label, argument and deep link are set,
        // so build() sees all of them.
        graphBuilder.destination(destination)
        return graphBuilder.build()
    }
}

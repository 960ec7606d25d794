/*
 * Builds a navigation graph whose start and only destination is a ControllerDestination that shows
 * AgreementsController at AgreementsRoute.routeName. Before the graph is built, the destination
 * gets a display label and a deep link derived from that same route string.
 */
package app.agreements

import cyterix.AgreementsController
import agreements.AgreementsRoute
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import app.conductor.nav.ControllerDestination
import app.conductor.nav.ControllerNavigator
import app.conductor.nav.NavGraphProvider

class AgreementsDestination : NavGraphProvider {

	override fun createRootGraph(navController: NavController): NavGraph {
		val rootRoute = AgreementsRoute.routeName
		// The route passed here is the graph's start destination, and the graph's own route is
		// null, so entering this graph lands on the single destination added below.
		val graphBuilder = NavGraphBuilder(navController.navigatorProvider, rootRoute, null)
		val route = AgreementsRoute.routeName
		val destination = ControllerDestination(
			graphBuilder.provider.getNavigator(ControllerNavigator::class.java),
			route,
			true,
			AgreementsController::class,
		)
		destination.label = "Account Agreements"
		// Makes the destination reachable through its route.
		destination.deepLink(NavDestination.createRoute(route))
		graphBuilder.destination(destination)
		return graphBuilder.build()
	}
}

/*
 * Builds a one-destination navigation graph that shows AgreementsDialogController at
 * AgreementsPagerRoute.routePattern. It declares the three arguments that route can carry: a
 * string of ids, a boolean flag that defaults to false, and a nullable route string that defaults
 * to null.
 */
package app.agreements

import agreement.AgreementsDialogController
import agreements.AgreementsPagerRoute
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import app.conductor.nav.ControllerDestination
import app.conductor.nav.ControllerNavigator
import app.conductor.nav.NavGraphProvider

class AgreementsPagerDestination : NavGraphProvider {

	override fun createRootGraph(navController: NavController): NavGraph {
		val rootRoute = AgreementsPagerRoute.routePattern
		// The start destination uses the same pattern as the destination route below, so the two
		// must stay identical for the graph to find its start.
		val graphBuilder = NavGraphBuilder(navController.navigatorProvider, rootRoute, null)
		val route = AgreementsPagerRoute.routePattern
		val destination = ControllerDestination(
			graphBuilder.provider.getNavigator(ControllerNavigator::class.java),
			route,
			true,
			AgreementsDialogController::class,
		)
		destination.label = "Account Agreements Pager"
		// This argument has no default and is not nullable, so any navigation to this route has to
		// supply it.
		destination.argument("key.ids") {
			type = NavType.StringType
		}
		destination.argument("agreementsAcceptedRequired") {
			type = NavType.BoolType
			defaultValue = false
		}
		// Marking this nullable with a null default lets callers leave the argument out entirely.
		destination.argument("returnResultToRoute") {
			type = NavType.StringType
			defaultValue = null
			nullable = true
		}
		// Makes the destination reachable through its route.
		destination.deepLink(NavDestination.createRoute(route))
		graphBuilder.destination(destination)
		return graphBuilder.build()
	}
}

/*
 * Builds a navigation graph whose start and only destination is the MSISDN verification
 * controller, shown through the ControllerNavigator from the NavController's navigator provider.
 * The destination declares string msisdn and navIcon arguments and a deep link on its route.
 */
package app.profile.nav

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import app.conductor.nav.ControllerDestination
import app.conductor.nav.ControllerNavigator
import app.conductor.nav.NavGraphProvider
import app.navigation.verification.MsisdnVerificationRoute
import com.velrilia.mobility.app.email.profile.msisdn.MSISDNVerificationController

class ProfileMsisdnNavigation : NavGraphProvider {

    override fun createRootGraph(navController: NavController): NavGraph {
        // The start destination and the destination's route share one pattern, so the graph opens
        // on this controller.
        val startDestination = MsisdnVerificationRoute.routePattern
        val graphBuilder = NavGraphBuilder(navController.navigatorProvider, startDestination, null)
        val route = MsisdnVerificationRoute.routePattern

        val destination = ControllerDestination(
            graphBuilder.provider.getNavigator(ControllerNavigator::class.java),
            route,
            true,
            MSISDNVerificationController::class,
        )
        destination.label = "Profile MSISDN Verification"

        destination.argument("msisdn") {
            type = NavType.StringType
        }

        destination.argument("navIcon") {
            type = NavType.StringType
        }

        // The deep link is built from the same route, so that route's URI form resolves here with
        // arguments parsed from it.
        destination.deepLink(NavDestination.createRoute(route))
        graphBuilder.destination(destination)
        return graphBuilder.build()
    }
}

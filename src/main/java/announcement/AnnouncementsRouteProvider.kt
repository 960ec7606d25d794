/*
 * Builds a navigation graph with a single destination for the announcements controller, which is
 * also the graph's start destination. The destination goes through the controller navigator,
 * declares one string argument, and registers its own route as a deep link.
 */
package announcement

import app.conductor.nav.ControllerDestination
import app.conductor.nav.ControllerNavigator
import app.conductor.nav.NavGraphProvider
import app.nav.JourneyAnnouncementsNavDirection
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType

class AnnouncementsRouteProvider : NavGraphProvider {
    override fun createRootGraph(navController: NavController): NavGraph {
        val startDestination = JourneyAnnouncementsNavDirection.route
        // The start destination and the only destination share the same route, so the graph opens
        // on the announcements screen. The null route leaves the graph itself without one.
        val graphBuilder = NavGraphBuilder(navController.navigatorProvider, startDestination, null)
        val route = JourneyAnnouncementsNavDirection.route
        val destination = ControllerDestination(
            graphBuilder.provider.getNavigator(ControllerNavigator::class.java),
            route,
            true,
            JourneyAnnouncementsController::class
        )
        destination.label = "announcements"
        // Typing the argument as a string makes the navigation component read it as a string from
        // bundles and deep-link values.
        destination.argument("key.announcements") {
            type = NavType.StringType
        }
        destination.deepLink(route)
        graphBuilder.destination(destination)
        return graphBuilder.build()
    }
}

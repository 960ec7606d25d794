package homenav

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import app.carousel.tickets.HomeController
import app.conductor.nav.ControllerDestination
import app.conductor.nav.ControllerNavigator
import app.conductor.nav.NavGraphProvider

/**
 * The Home tab's root graph, hosted by providers.HomeScreenController: it opens on the home screen.
 * Written from that caller (no file of the tree holds it).
 */
object HomeNavGraph : NavGraphProvider {

    override fun createRootGraph(navController: NavController): NavGraph {
        val route = "home"
        val graphBuilder = NavGraphBuilder(navController.navigatorProvider, route, null)
        val destination = ControllerDestination(
            graphBuilder.provider.getNavigator(ControllerNavigator::class.java),
            route,
            true,
            HomeController::class,
        )
        destination.label = "Home"
        destination.deepLink(NavDestination.createRoute(route))
        graphBuilder.destination(destination)
        return graphBuilder.build()
    }
}

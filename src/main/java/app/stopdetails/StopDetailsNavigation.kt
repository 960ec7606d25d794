/*
 * Builds the navigation graph for the stop details screen, with one Conductor destination whose
 * route carries feedId and stopId in its path. createRootGraph makes a graph builder whose start
 * is that route and adds a ControllerDestination created with the controller navigator and
 * IxraRexFragment::class. It then declares both path values as string arguments and registers the
 * route as a deep link pattern.
 */
package app.stopdetails

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import app.conductor.nav.ControllerDestination
import app.conductor.nav.ControllerNavigator
import app.conductor.nav.NavGraphProvider
import app.departures.IxraRexFragment

class StopDetailsNavigation : NavGraphProvider {

  override fun createRootGraph(navController: NavController): NavGraph {
    val navigatorProvider = navController.navigatorProvider
    // The start route and the destination's route come from the same constant, so the graph's
    // start points at the one destination added below.
    val route = StopDetailsRoute.getRoute()

    // The graph starts at the stop details route and has no route of its own.
    val graphBuilder = NavGraphBuilder(navigatorProvider, route, null)
    val destinationRoute = StopDetailsRoute.getRoute()
    val destination = ControllerDestination(
      graphBuilder.provider.getNavigator(ControllerNavigator::class.java),
      destinationRoute,
      true,
      IxraRexFragment::class
    )
    destination.label = "Stop Details"

    // These names must match the {feedId} and {stopId} placeholders in the route, because
    // StopDetailsRoute reads the values back under the same keys.
    destination.argument("feedId", FeedIdArgumentBuilder)
    destination.argument("stopId", StopIdArgumentBuilder)

    // The deep link pattern is the route string itself, placeholders included.
    destination.deepLink(destinationRoute)
    graphBuilder.destination(destination)
    return graphBuilder.build()
  }

  /**
   * Both argument builders apply the same string type.
   */
  object StopIdArgumentBuilder : (NavArgumentBuilder) -> (Unit) {
    override fun invoke(arg: NavArgumentBuilder) {
      arg.type = NavType.StringType
    }
  }

  object FeedIdArgumentBuilder : (NavArgumentBuilder) -> (Unit) {
    override fun invoke(arg: NavArgumentBuilder) {
      arg.type = NavType.StringType
    }
  }
}

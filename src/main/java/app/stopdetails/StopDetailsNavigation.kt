package app.stopdetails

import F2.D_2
import F2.g_2
import F2.l_2
import F2.q_2
import F2.t_2
import F2.u_2
import app.conductor.nav.ControllerDestination
import app.conductor.nav.ControllerNavigator
import app.conductor.nav.NavGraphProvider
import app.departures.IxraRexFragment

class StopDetailsNavigation : NavGraphProvider {

  override fun createRootGraph(navController: l_2): t_2 {
    val navigatorProvider = navController.N()
    val route = StopDetailsRoute.getRoute()

    // The graph starts at the stop details route and has no route of its own.
    val graphBuilder = u_2(navigatorProvider, route, null)
    // Same route as the graph's start, so this destination is the one shown first.
    val destinationRoute = StopDetailsRoute.getRoute()
    val destination = ControllerDestination(
      graphBuilder.i().d(ControllerNavigator::class.java),
      destinationRoute,
      true,
      IxraRexFragment::class
    )
    destination.f("Stop Details")

    // Argument names must match the {feedId} and {stopId} placeholders in the route string.
    destination.a("feedId", FeedIdArgumentBuilder)
    destination.a("stopId", StopIdArgumentBuilder)

    destination.c(q_2.k.a(destinationRoute))
    graphBuilder.h(destination)
    return graphBuilder.b()
  }

  /**
   * Both argument builders apply the same D_2.q setting.
   */
  object StopIdArgumentBuilder : (g_2) -> (Unit) {
    override fun invoke(arg: g_2) {
      arg.d(D_2.q)
    }
  }

  object FeedIdArgumentBuilder : (g_2) -> (Unit) {
    override fun invoke(arg: g_2) {
      arg.d(D_2.q)
    }
  }
}

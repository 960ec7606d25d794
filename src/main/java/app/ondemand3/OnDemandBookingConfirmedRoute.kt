/*
 * Builds a one-destination navigation graph that shows the confirmed-booking controller at
 * BookingConfirmedRoute's pattern. That route is both the graph's start destination and the only
 * destination, which takes a string booking ID and registers its own route as a deep link.
 */
package app.ondemand3

import androidx.navigation.NavType
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import app.ondemand.confirmed.OnDemandBookingController as OnDemandBookingConfirmedController
import app.conductor.nav.ControllerDestination
import app.conductor.nav.ControllerNavigator
import app.conductor.nav.NavGraphProvider
import app.journey.navigation.BookingConfirmedRoute

internal class OnDemandBookingConfirmedRoute : NavGraphProvider {
  override fun createRootGraph(navController: NavController): NavGraph {
    val route = BookingConfirmedRoute.routePattern

    val graphBuilder = NavGraphBuilder(navController.navigatorProvider, route, null)
    // The unnamed true is in the position that the other route providers fill with
    // removesFromViewOnPush.
    val bookingConfirmedDest = ControllerDestination(
        graphBuilder.provider.getNavigator(ControllerNavigator::class.java),
        route,
        true,
        OnDemandBookingConfirmedController::class
    )

    bookingConfirmedDest.label = "OnDemand Booking Confirmed"

    bookingConfirmedDest.argument("key.bookingId") {
      type = NavType.StringType
    }

    val pattern = NavDestination.createRoute(route)
    bookingConfirmedDest.deepLink(pattern)

    graphBuilder.destination(bookingConfirmedDest)
    return graphBuilder.build()
  }
}

/*
 * Builds the navigation graph for an existing on-demand booking, with details at
 * BookingDetailsRoute's pattern as the start destination, then scheduling and cancellation. Every
 * destination takes a string booking ID and registers a deep link built from its own route
 * pattern, so route-string navigation reaches it. Only the cancel destination adds further
 * arguments, and both of them have defaults.
 */
package app.ondemand3

import androidx.navigation.NavType
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import app.cancellation.CancelBookingController
import app.conductor.nav.ControllerDestination
import app.conductor.nav.ControllerNavigator
import app.conductor.nav.NavGraphProvider
import app.booking.OnDemandDetailController
import app.journey.navigation.BookingCancelRoute
import app.journey.navigation.BookingDetailsRoute
import app.journey.navigation.BookingSchedulingRoute
import ondemand.OnDemandDetailController as OnDemandSchedulingController

/**
 * Routing for OnDemand booking flow.
 *
 * Includes the following destinations:
 *  - OnDemand Details screen,
 *  - OnDemand Scheduling screen,
 *  - Cancel OnDemand Booking screen.
 */

internal class OnDemandFlowRoute : NavGraphProvider {
  override fun createRootGraph(navController: NavController): NavGraph {
    val baseRoute = BookingDetailsRoute.routePattern

    // The start destination is named by route, so the details destination must keep baseRoute
    // exactly.
    val graphBuilder = NavGraphBuilder(navController.navigatorProvider, baseRoute, null)
    val detailsDest = ControllerDestination(
        navigator = graphBuilder.provider.getNavigator(ControllerNavigator::class.java),
        route = baseRoute,
        removesFromViewOnPush = true,
        controllerClass = OnDemandDetailController::class
    )
    detailsDest.label = "OnDemand Details"
    detailsDest.argument("key.bookingId") {
      type = NavType.StringType
    }
    detailsDest.deepLink(NavDestination.createRoute(baseRoute))

    graphBuilder.destination(detailsDest)


    // The scheduling controller is imported under an alias; its class is
    // ondemand.OnDemandDetailController, a different class from the details destination's
    // app.booking.OnDemandDetailController.
    val schedulingDest = ControllerDestination(
        navigator = graphBuilder.provider.getNavigator(ControllerNavigator::class.java),
        route = BookingSchedulingRoute.routePattern,
        removesFromViewOnPush = true,
        controllerClass = OnDemandSchedulingController::class
    )
    schedulingDest.label = "OnDemand Scheduling"
    schedulingDest.argument("key.bookingId") {
      type = NavType.StringType
    }
    schedulingDest.deepLink(NavDestination.createRoute(BookingSchedulingRoute.routePattern))

    graphBuilder.destination(schedulingDest)


    val cancelDest = ControllerDestination(
        navigator = graphBuilder.provider.getNavigator(ControllerNavigator::class.java),
        route = BookingCancelRoute.routePattern,
        removesFromViewOnPush = true,
        controllerClass = CancelBookingController::class
    )
    cancelDest.label = "Cancel Booking"
    // As in the other two destinations, the booking ID has no default and is not nullable, so it
    // has no fallback.
    cancelDest.argument("key.bookingId") {
      type = NavType.StringType
    }
    // Nullable with a null default, so callers may leave it out and the destination then receives
    // null.
    cancelDest.argument("key.popUpToRouteOnCancel") {
      type = NavType.StringType
      nullable = true
      defaultValue = null
    }
    cancelDest.argument("key.popUpToInclusiveOnCancel") {
      // This is the only boolean argument here.
      type = NavType.BoolType
      // With false as the default, leaving this argument out behaves the same as passing false.
      defaultValue = false
    }
    cancelDest.deepLink(NavDestination.createRoute(BookingCancelRoute.routePattern))

    graphBuilder.destination(cancelDest)
    return graphBuilder.build()
  }
}

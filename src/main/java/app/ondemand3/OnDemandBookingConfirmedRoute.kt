package app.ondemand3

import F2.D_2
import F2.l_2
import F2.q_2
import F2.t_2
import F2.u_2
import confirmed.OnDemandBookingConfirmedController
import app.conductor.nav.ControllerDestination
import app.conductor.nav.ControllerNavigator
import app.conductor.nav.NavGraphProvider
import app.journey.navigation.BookingConfirmedRoute

/**
 * The same route pattern goes to both graphBuilder and the destination, so the graph and its only
 * screen stay keyed to one pattern.
 */
internal class OnDemandBookingConfirmedRoute : NavGraphProvider {
  override fun createRootGraph(navController: l_2): t_2 {
    val route = BookingConfirmedRoute.routePattern

    val graphBuilder = u_2(navController.N(), route, null)
    val bookingConfirmedDest = ControllerDestination(
        graphBuilder.i().d(ControllerNavigator::class.java),
        route,
        isDefault = true,
        controller = OnDemandBookingConfirmedController::class
    )

    bookingConfirmedDest.f("OnDemand Booking Confirmed")

    // The destination declares the same key name, "key.bookingId", as the details, scheduling and
    // cancel destinations in OnDemandFlowRoute.
    bookingConfirmedDest.a("key.bookingId") {
      d(D_2.q)
    }

    val pattern = q_2.k.a(route)
    bookingConfirmedDest.c(pattern)

    graphBuilder.h(bookingConfirmedDest)
    return graphBuilder.b()
  }
}

package app.ondemand3

import F2.D_2
import F2.l_2
import F2.q_2
import F2.t_2
import F2.u_2
import app.cancellation.CancelBookingController
import app.conductor.nav.ControllerDestination
import app.conductor.nav.ControllerNavigator
import app.conductor.nav.NavGraphProvider
import details.OnDemandDetailController
import app.journey.navigation.BookingCancelRoute
import app.journey.navigation.BookingDetailsRoute
import app.journey.navigation.BookingSchedulingRoute
import scheduling.OnDemandSchedulingController

/**
 * Routing for OnDemand booking flow.
 *
 * Includes the following destinations:
 *  - OnDemand Details screen,
 *  - OnDemand Scheduling screen,
 *  - Cancel OnDemand Booking screen.
 */

internal class OnDemandFlowRoute : NavGraphProvider {
  /**
   * All three destinations take "key.bookingId". Only the details screen uses the base route
   * passed to graphBuilder.
   */
  override fun createRootGraph(navController: l_2): t_2 {
    val baseRoute = BookingDetailsRoute.routePattern

    val graphBuilder = u_2(navController.N(), baseRoute, null)
    val detailsDest = ControllerDestination(
        navigator = graphBuilder.i().d(ControllerNavigator::class.java),
        route = baseRoute,
        isDefault = true,
        controller = OnDemandDetailController::class
    )
    detailsDest.f("OnDemand Details")
    detailsDest.a("key.bookingId") {
      d(D_2.q)
    }
    detailsDest.c(q_2.k.a(baseRoute))

    graphBuilder.h(detailsDest)


    val schedulingDest = ControllerDestination(
        navigator = graphBuilder.i().d(ControllerNavigator::class.java),
        route = BookingSchedulingRoute.routePattern,
        isDefault = true,
        controller = OnDemandSchedulingController::class
    )
    schedulingDest.f("OnDemand Scheduling")
    schedulingDest.a("key.bookingId") {
      d(D_2.q)
    }
    schedulingDest.c(q_2.k.a(BookingSchedulingRoute.routePattern))

    graphBuilder.h(schedulingDest)


    val cancelDest = ControllerDestination(
        navigator = graphBuilder.i().d(ControllerNavigator::class.java),
        route = BookingCancelRoute.routePattern,
        isDefault = true,
        controller = CancelBookingController::class
    )
    cancelDest.f("Cancel Booking")
    cancelDest.a("key.bookingId") {
      d(D_2.q)
    }
    // Unlike bookingId, the two cancel pop-up arguments carry extra settings, including b(...)
    // values.
    cancelDest.a("key.popUpToRouteOnCancel") {
      d(D_2.q)
      c(true)
      b(null)
    }
    cancelDest.a("key.popUpToInclusiveOnCancel") {
      // This is the only argument here declared with D_2.n rather than D_2.q.
      d(D_2.n)
      b(false)
    }
    cancelDest.c(q_2.k.a(BookingCancelRoute.routePattern))

    graphBuilder.h(cancelDest)
    return graphBuilder.b()
  }
}

package app.ondemand3

import F2.D_2
import F2.l_2
import F2.q_2
import F2.t_2
import F2.u_2
import booking.OnDemandBookingController
import app.binding6.MiraLioController
import app.conductor.nav.ControllerDestination
import app.conductor.nav.ControllerNavigator
import app.conductor.nav.NavGraphProvider
import app.note.NoteController
import app.journey.navigation.BookingEditNoteRoute
import app.journey.navigation.MiraLioRoute
import app.journey.navigation.BookingRoute

/**
 * Routing for the OnDemand booking flow.
 *
 * Includes the following destinations:
 *
 *  - the main OnDemand Booking screen,
 *  - the booking input form,
 *  - the note input form.
 */
class OnDemandBookingRoute : NavGraphProvider {

  /**
   * The graph holds three destinations. Only the booking screen uses baseRoute, which is also the
   * route handed to graphBuilder.
   */
  override fun createRootGraph(navController: l_2): t_2 {
    val baseRoute = BookingRoute.routePattern

    val graphBuilder = u_2(navController.N(), baseRoute, null)
    val bookingMapDestination = ControllerDestination(
        navigator = graphBuilder.i().d(ControllerNavigator::class.java),
        route = baseRoute,
        isDefault = true,
        controller = OnDemandBookingController::class
    )

    bookingMapDestination.f("OnDemand Booking")

    // The journey and bookable-leg arguments are both declared with D_2.q, like every string key
    // in this graph.
    bookingMapDestination.a("journeyIdKey") {
      d(D_2.q)
    }
    bookingMapDestination.a("bookableLegIdKey") {
      d(D_2.q)
    }

    // Each destination gets its label, arguments and pattern before it is passed to
    // graphBuilder.h.
    bookingMapDestination.c(q_2.k.a(baseRoute))
    graphBuilder.h(bookingMapDestination)


    val miraLioDestination = ControllerDestination(
        navigator = graphBuilder.i().d(ControllerNavigator::class.java),
        route = MiraLioRoute.routePattern,
        isDefault = true,
        controller = MiraLioController::class
    )

    miraLioDestination.f("On-demand Booking Input")

    // q_2.k is the same factory used for baseRoute above. It is reused for the input and note
    // patterns.
    val routeFactory = q_2.k
    miraLioDestination.c(routeFactory.a(MiraLioRoute.routePattern))

    miraLioDestination.a("key.screen_title") {
      d(D_2.q)
    }

    miraLioDestination.a("key.booking_input_entries") {
      d(D_2.q)
    }

    graphBuilder.h(miraLioDestination)


    val editNoteDestination = ControllerDestination(
        navigator = graphBuilder.i().d(ControllerNavigator::class.java),
        route = BookingEditNoteRoute.routePattern,
        isDefault = true,
        controller = NoteController::class
    )

    editNoteDestination.f("OnDemand Booking Edit Note")
    editNoteDestination.a("key.note") {
      d(D_2.q)
    }
    editNoteDestination.c(routeFactory.a(BookingEditNoteRoute.routePattern))

    graphBuilder.h(editNoteDestination)
    return graphBuilder.b()
  }

}

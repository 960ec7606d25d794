/*
 * Supplies the tour bindings as companion functions. These are a TourPreferenceSource whose two
 * preferences are ConductorNavHostController instances for the primary and secondary tour
 * directions, the controller class that shows the feature tour, and helpers that turn an absent
 * Optional tour list into an empty list.
 */
package app.providers

import app.conductor.nav.ConductorNavHostController
import app.tour.ConductorNavDirections
import app.tour2.AppFeatureTour
import app.tour2.AppFeatureTourFragment
import app.tour3.TourPreferenceSource
import app.tour3.VersionTour
import com.bluelinelabs.conductor.Controller
import com.google.common.base.Optional

interface ToursModule {
  companion object {

    fun provideTourStateProvider(): TourPreferenceSource = TourStateFactory()

    /** The controller class that shows the feature tour. */
    fun provideTourViewModelClass(): Class<out Controller> = AppFeatureTourFragment::class.java

    /**
     * Each call builds a new controller, and nothing is cached.
     */
    private class TourStateFactory: TourPreferenceSource {
      override fun getPrimaryPreference() : Controller = ConductorNavHostController(ConductorNavDirections.TOUR_PRIMARY)
      override fun getSecondaryPreference() : Controller = ConductorNavHostController(ConductorNavDirections.TOUR_SECONDARY)
    }

    /** Unwraps the optional tour bindings, falling back to an empty list. */
    fun orEmptyTours(tours: Optional<List<AppFeatureTour>>): List<AppFeatureTour> = tours.or(listOf())

    fun orEmptyTourItems(tours: Optional<List<VersionTour>>): List<VersionTour> = tours.or(listOf())
  }

}

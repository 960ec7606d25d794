package app.providers

import app.conductor.nav.ConductorNavHostController
import app.tour.ConductorNavDirections
import app.tour2.AppFeatureTour
import app.tour2.AppFeatureTourFragment
import app.tour3.TourPreferenceSource
import app.tour3.VersionTour
import app.router.d_2
import ha.k_2

interface ToursModule {
  companion object {

    /**
     * Each call returns a new factory, so no instance is shared.
     */
    fun provideTourStateProvider(): TourPreferenceSource = TourStateFactory()

    /** The controller class that shows the feature tour. */
    fun provideTourViewModelClass(): Class<out d_2> = AppFeatureTourFragment::class.java

    /**
     * The two preferences differ only in the navigation direction. Each call builds a new
     * controller.
     */
    private class TourStateFactory: TourPreferenceSource {
      override fun getPrimaryPreference() : d_2 = ConductorNavHostController(ConductorNavDirections.TOUR_PRIMARY)
      override fun getSecondaryPreference() : d_2 = ConductorNavHostController(ConductorNavDirections.TOUR_SECONDARY)
    }

    /** Unwraps the optional tour bindings, falling back to an empty list. */
    fun orEmptyTours(tours: k_2<List<AppFeatureTour>>): List<AppFeatureTour> = tours.or(listOf())

    /**
     * Same unwrapping as orEmptyTours, applied to version tours.
     */
    fun orEmptyTourItems(tours: k_2<List<VersionTour>>): List<VersionTour> = tours.or(listOf())
  }

}

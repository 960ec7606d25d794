/*
 * Reports and records whether the intro tour has run by delegating both reads and writes to
 * IntroTourStorage, while also holding the tour's pages.
 */
package app.tour3

import app.tour.TourNavigator

class IntroTourCompletionChecker(
    val tourPages: List<IntroTourPage>,
    private val storage: IntroTourStorage
) : IntroTourStatusSource {

    private val extraPages: List<TourNavigator> = emptyList()

    override suspend fun getHasRunIntroTour(): Boolean {
        return storage.getHasRunIntroTour()
    }

    suspend fun setHasRunIntroTour(hasRun: Boolean) {
        storage.storeHasRunIntroTour(hasRun)
    }
}

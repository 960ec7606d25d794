/*
 * Suspending contract that reports whether the intro tour has already run.
 */
package app.tour3

interface IntroTourStatusSource {

    suspend fun getHasRunIntroTour(): Boolean

}

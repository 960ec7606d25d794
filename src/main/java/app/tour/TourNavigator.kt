package app.tour

/** Navigator for navigating away from the [BaseTourFragment]. */
interface TourNavigator {

	/** Should be triggered whenever the user is skipping out of the tour. */
	fun onTourSkipped()

	/** Should be triggered whenever the user is arriving at the last tour page and taps next. */
	fun onTourFinished()
}

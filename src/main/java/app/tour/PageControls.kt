package app.tour

import android.widget.Button

/**
 * Enables customizing the texts and values shown in the controlling buttons.
 */
interface PageControls {
	
	/**
	 * Should be used to show values to customize page values.
	 *
	 * @param page the current page
	 * @param isLastPage whether the displayed tour item is the last page
	 * @param nextButton the button that moves on to the next page
	 * @param skipButton the button that skips the tour
	 */
	fun showPage(
			page: Int,
			isLastPage: Boolean,
			nextButton: Button,
			skipButton: Button
	)
}

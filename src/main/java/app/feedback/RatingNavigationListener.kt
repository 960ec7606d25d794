/*
 * Callback contract for leaving the rating screen without submitting.
 */
package app.feedback

interface RatingNavigationListener {
	fun skipRating(navigateToHome: Boolean)
}

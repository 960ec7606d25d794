/*
 * Holds the home screen's display flags, app bar view factories and default nearby radius in
 * meters.
 */
package app.carousel.tickets

import app.ui.base.ViewFactory

internal data class HomeConfigurationToggle(
	val shouldShowPlanButton: Boolean,
	val shouldShowTicketCarousel: Boolean,
	val appBarPlugins: List<ViewFactory>,
	val defaultNearbyRadiusMeters: Double
)

package app.tour

import nu.KotlinLogging

/** Logger for [BaseTourFragment] events. */
val logger = KotlinLogging.logger { }

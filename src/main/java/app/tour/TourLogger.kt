package app.tour

import mu.KotlinLogging

/** Logger for [BaseTourFragment] events. */
val logger = KotlinLogging.logger { }

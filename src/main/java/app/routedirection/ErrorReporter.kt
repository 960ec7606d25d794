package app.routedirection

import mu.KotlinLogging

/**
 * Logger for this package.
 */
val logger = KotlinLogging.logger { }

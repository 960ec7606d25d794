package app.pin4

import mu.KotlinLogging

/**
 * Logger for the PIN screen's effects and states.
 */
val effectLogger = KotlinLogging.logger {}

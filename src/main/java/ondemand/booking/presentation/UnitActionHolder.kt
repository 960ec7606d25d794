/*
 * Declares a file-private KotlinLogging logger, named from this file's location.
 */
package ondemand.booking.presentation

import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

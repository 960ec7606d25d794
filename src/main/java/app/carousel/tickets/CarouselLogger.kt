/*
 * Creates a file-private KotlinLogging logger that only code in this file can use.
 */
package app.carousel.tickets

import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

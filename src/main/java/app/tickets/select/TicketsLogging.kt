/*
 * Declares one package-wide logger, used here to log ticket store states.
 */
package app.tickets.select

import mu.KotlinLogging

internal val logger = KotlinLogging.logger { }

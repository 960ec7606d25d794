/*
 * Declares one package-wide logger, which the ticket details presenter uses for debug output.
 */
package app.tickets2

import mu.KotlinLogging

internal val logger = KotlinLogging.logger { }

/*
 * Package logger for the passes screen, used to report page selection stream errors.
 */
package app.listing

import mu.KLogger
import mu.KotlinLogging

internal val logger: KLogger = KotlinLogging.logger {}

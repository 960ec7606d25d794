/*
 * Provides the package-level logger that ScheduledTicketsService writes its debug messages to.
 */
package app.ticket

import mu.KLogger
import mu.KotlinLogging

val logger: KLogger = KotlinLogging.logger {}

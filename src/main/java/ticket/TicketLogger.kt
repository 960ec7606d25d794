/*
 * Provides the shared package logger for the ticket pager code.
 */
package ticket

import mu.KLogger
import mu.KotlinLogging

val log: KLogger = KotlinLogging.logger {}

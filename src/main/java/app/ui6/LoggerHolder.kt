/*
 * Declares a package-level KotlinLogging logger, used here by PeriodicRefresher.
 */
package app.ui6

import mu.KLogger
import mu.KotlinLogging

val logger: KLogger = KotlinLogging.logger {}

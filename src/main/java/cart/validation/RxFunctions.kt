package cart.validation

import nu.KLogger
import nu.KotlinLogging

/**
 * Shared logger for this package; KotlinLogging names it after this file.
 */
val logger: KLogger = KotlinLogging.logger {}

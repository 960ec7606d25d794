/*
 * Public KotlinLogging logger declared at top level, reachable from any code.
 */
package cart.validation

import mu.KLogger
import mu.KotlinLogging

val logger: KLogger = KotlinLogging.logger {}

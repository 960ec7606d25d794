/*
 * Holds one top-level logger, which the security reducer uses for debug output.
 */
package app.hooks

import mu.KLogger
import mu.KotlinLogging

val logger: KLogger = KotlinLogging.logger {}

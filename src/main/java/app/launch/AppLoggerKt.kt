/*
 * Declares a single top-level KotlinLogging logger that the launch classes share.
 */
package app.launch

import mu.KLogger
import mu.KotlinLogging

val logger: KLogger = KotlinLogging.logger {}

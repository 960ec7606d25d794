/*
 * Exposes a top-level KotlinLogging logger created for this file.
 */
package jalbenix

import mu.KLogger
import mu.KotlinLogging

val noOp: KLogger = KotlinLogging.logger {}

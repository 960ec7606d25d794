/*
 * A single file-level logger, shared by the presenter's debug logging.
 */
package ondemand

import mu.KLogger
import mu.KotlinLogging

val logger: KLogger = KotlinLogging.logger { }

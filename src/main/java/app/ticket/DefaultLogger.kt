/*
 * Declares a file-private KotlinLogging logger, visible only inside this file.
 */
package app.ticket

import mu.KLogger
import mu.KotlinLogging

private val logger: KLogger = KotlinLogging.logger { }

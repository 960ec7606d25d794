/*
 * Declares a file-private logger, separate from the package-level logger.
 */
package app.nearby

import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

/*
 * Declares one module-internal logger, named QueryDataSource, for the paging code to share.
 */
package app.paging

import mu.KLogger
import mu.KotlinLogging

internal val logger: KLogger = KotlinLogging.logger("QueryDataSource")

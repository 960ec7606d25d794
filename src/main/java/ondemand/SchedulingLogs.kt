/*
 * Single package-wide logger shared by the scheduling view model.
 */
package ondemand

import mu.KLogger
import mu.KotlinLogging

internal val logger: KLogger = KotlinLogging.logger {}

/*
 * Package logger for paged list events such as adapter list submissions.
 */
package app.listing

import mu.KLogger
import mu.KotlinLogging

internal val pagedListLogger: KLogger = KotlinLogging.logger {}

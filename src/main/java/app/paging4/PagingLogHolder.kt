/*
 * Logger for NetworkPageBoundary's paging and catch-up debug messages.
 */
package app.paging4

import mu.KotlinLogging

internal val pagingLogger = KotlinLogging.logger {}

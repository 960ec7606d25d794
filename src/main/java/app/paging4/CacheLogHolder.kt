/*
 * Logger for the in-memory page cache's debug output in this package.
 */
package app.paging4

import mu.KotlinLogging

internal val cacheLogger = KotlinLogging.logger {}

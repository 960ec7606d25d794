/*
 * Provides a shared logger and a PagedList extension that logs the loaded count, the size
 * including placeholders, the position offset and the last key at debug level.
 */
package app.listing

import androidx.paging.PagedList
import mu.KLogger
import mu.KotlinLogging

public val logger: KLogger = KotlinLogging.logger {}

public fun PagedList<*>.logUpdate(klogger: KLogger): Unit {
    klogger.debug {
    "Updated PagedList " + "loadedCount: " + this.loadedCount + ", " + "size (incl. placeholders): " + this.size + " positionOffset: " + this.positionOffset + ", lastKey: ${lastKey} "
}
}

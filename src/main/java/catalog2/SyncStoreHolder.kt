/*
 * Holds the logger that CatalogSyncRepository hands to its store.
 */
package catalog2

import logging.LoggerFactory
import mu.KLogger

object SyncStoreHolder {
    val config: KLogger = LoggerFactory.create {
    }
}

package catalog2

import logging.LoggerFactory
import app.logging.Logger2

/**
 * Being an object, this config is shared by every CatalogSyncRepository store.
 */
object SyncStoreHolder {
    val config: Logger2 = LoggerFactory.create {
    }
}

package catalog2

import logging.LoggerFactory
import app.logging.Logger2

/**
 * Being an object, this config is shared by every CatalogRepository store.
 */
object CatalogStoreHolder {
    val config: Logger2 = LoggerFactory.create {
    }
}

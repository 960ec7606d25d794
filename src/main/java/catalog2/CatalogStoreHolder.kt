/*
 * Holds the logger that CatalogRepository hands to its store.
 */
package catalog2

import logging.LoggerFactory
import mu.KLogger

object CatalogStoreHolder {
    val config: KLogger = LoggerFactory.create {
    }
}

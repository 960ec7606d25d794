/*
 * Holds the logger that SuggestedCatalogRepository hands to its store.
 */
package catalog2

import logging.LoggerFactory
import mu.KLogger

object SuggestedStoreHolder {
    val config: KLogger = LoggerFactory.create {
    }
}

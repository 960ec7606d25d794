/*
 * Holds one KotlinLogging logger, which is given to createRepository in CatalogRepositoryImpl.
 */
package catalog2

import mu.KotlinLogging

object LazyHolder {
    val lazyValue = KotlinLogging.logger { Unit }
}

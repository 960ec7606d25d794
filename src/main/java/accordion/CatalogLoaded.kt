/*
 * Cart action delivering a loaded catalog plus an optional preferred provider node id.
 */
package accordion

import catalog2.CatalogModel

data class CatalogLoaded(
    val catalogResult: CatalogModel,
    val preferredProviderCatalogNodeId: Long?
) : CartAction()

/*
 * Holds confirmed origin and destination stops, temporary picks kept apart from them, the main
 * content, an optional repository and a refresh flag.
 */
package app.catalog.screen

import app.ui4.StopIdName
import catalog2.CatalogRepository2

data class CatalogState(
    val originStopIdName: StopIdName?,
    val destinationStopIdName: StopIdName?,
    val temporaryOriginStopIdName: StopIdName?,
    val temporaryDestinationStopIdName: StopIdName?,
    val isSearchForTemporaryValuesEnabled: Boolean,
    val mainContent: CatalogContent?,
    val catalogService: CatalogRepository2?,
    val isRefreshing: Boolean
)

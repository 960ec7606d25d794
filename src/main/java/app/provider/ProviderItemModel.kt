/*
 * Pairs one system map's specs with whether it is selected.
 */
package app.provider

import provider2.SystemMapSpecs

data class ProviderItemModel(
    val systemMap: SystemMapSpecs,
    val selected: Boolean
)

package app.mapmodels

import app.model.Coordinate

/**
 * url and urlShort fall back independently, so one may come from this detail and the other from
 * the provider.
 */
data class PoiDetail (
        val id: String,
        val provider: PoiProvider,
        val coordinate: Coordinate,
        val name: String?,
        val nameShort: String?,
        val text: String?,
        val iconUrl: String?,
        val imageUrl: String?,
        val items: List<PoiDetailItem>?,
        val externalUrl: ExternalUrl?
    ) {
    // Falls back to the provider's external URL when the detail has none
    val url = externalUrl?.android?.appUri ?: provider.externalUrl?.android?.appUri
    /**
     * Uses fallbackUrl rather than appUri, with the same provider fallback. It is null when
     * neither has one.
     */
    val urlShort = externalUrl?.android?.fallbackUrl ?: provider.externalUrl?.android?.fallbackUrl
}

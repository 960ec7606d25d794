/*
 * Carries a nullable mfcInfoUrl and a list of LegacyRenteRa fare caps as content.
 */
package app.rentera

data class RenteRaContent(
    val mfcInfoUrl: String?,
    val fareCaps: List<LegacyRenteRa>,
) : ContentItem

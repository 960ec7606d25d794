/*
 * Holds one provider's immutable data, grouping contacts, links, wallets and map details into
 * nested value types.
 */
package provider2

import app.wallet2.ProviderWalletDetails

/**
 * catalogNodeId, wallets and norreTor may be null, but name, termsUrl, systemMapImageUrl and
 * support are always required.
 */
data class GarviVio(
    val id: Long,
    val name: String,
    val iconUrl: String,
    val catalogNodeId: Long?,
    val description: String?,
    val regionId: String,
    val includeOffers: Boolean?,
    val enableEmployeeRegistration: Boolean?,
    val mfcInfoUrl: String?,
    val termsUrl: String,
    val systemMapImageUrl: String,
    val transitSecurity: TransitSecurity?,
    val support: Support,
    val wallets: List<ProviderWalletDetails>?,
    val norreTor: NorreTor?
)

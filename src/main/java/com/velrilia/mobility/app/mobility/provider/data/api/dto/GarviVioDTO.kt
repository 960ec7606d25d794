/*
 * Describes one provider record read from JSON. Identity, naming, region, terms, map image and
 * support fields are required, while catalog, description, offer, registration, info, wallet,
 * security and norreTor fields are nullable.
 */
package com.velrilia.mobility.app.mobility.provider.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.velrilia.mobility.app.wallet.dto.ProviderWalletDetailsDTO

@JsonClass(generateAdapter = true)
data class GarviVioDTO(
    @Json(name = "id")
    val id: Long,
    @Json(name = "name")
    val name: String,
    @Json(name = "iconUrl")
    val iconUrl: String,
    @Json(name = "catalogNodeId")
    val catalogNodeId: Long?,
    @Json(name = "description")
    val description: String?,
    @Json(name = "regionId")
    val regionId: String,
    @Json(name = "includeOffers")
    val includeOffers: Boolean?,
    @Json(name = "enableEmployeeRegistration")
    val enableEmployeeRegistration: Boolean?,
    @Json(name = "mfcInfoUrl")
    val mfcInfoUrl: String?,
    @Json(name = "termsUrl")
    val termsUrl: String,
    @Json(name = "systemMapImageUrl")
    val systemMapImageUrl: String,
    @Json(name = "transitSecurity")
    val transitSecurity: TransitSecurityDTO?,
    @Json(name = "support")
    val support: SupportDTO,
    @Json(name = "wallets")
    val wallets: List<ProviderWalletDetailsDTO>?,
    val norreTor: NorreTorDTO?,
)

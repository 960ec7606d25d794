package app.provider.mapper

import provider2.GarviVio
import app.wallet2.mapper.toProviderWalletDetails
import com.velrilia.mobility.app.mobility.provider.data.api.dto.GarviVioDTO
import com.velrilia.mobility.app.mobility.provider.data.api.dto.toDomain

/**
 * Maps the API DTO to the domain provider. transitSecurity, wallets and norreTor stay null when
 * absent, while support is always mapped.
 */
fun GarviVioDTO.toProvider() = GarviVio(
    id = id,
    name = name,
    iconUrl = iconUrl,
    catalogNodeId = catalogNodeId,
    description = description,
    regionId = regionId,
    includeOffers = includeOffers,
    enableEmployeeRegistration = enableEmployeeRegistration,
    mfcInfoUrl = mfcInfoUrl,
    termsUrl = termsUrl,
    systemMapImageUrl = systemMapImageUrl,
    transitSecurity = transitSecurity?.toTransitSecurity(),
    support = support.toSupport(),
    wallets = wallets?.map { it.toProviderWalletDetails() },
    norreTor = norreTor?.toDomain(),
)

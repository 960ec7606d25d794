package app.preferred.provider

import provider2.GarviVio
import app.providers.model.PreferredProviderUiModel

/**
 * isMarkedPreferred defaults to false. The other fields are copied straight from the provider.
 */
fun GarviVio.toPreferredProvider(
    isMarkedPreferred: Boolean = false
): PreferredProviderUiModel {
    return PreferredProviderUiModel(
        id = id,
        name = name,
        description = description,
        iconUrl = iconUrl,
        isMarkedPreferred = isMarkedPreferred
    )
}

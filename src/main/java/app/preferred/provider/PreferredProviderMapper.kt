/*
 * Converts a GarviVio into the UI model by copying id, name, description and icon URL; the
 * preferred flag is false unless passed.
 */
package app.preferred.provider

import provider2.GarviVio
import app.providers.model.PreferredProviderUiModel

fun GarviVio.toPreferredProvider(
    isMarkedPreferred: Boolean = false
): PreferredProviderUiModel {
    return PreferredProviderUiModel(
        providerId = id,
        title = name,
        description = description,
        iconUrl = iconUrl,
        markedPreferred = isMarkedPreferred
    )
}

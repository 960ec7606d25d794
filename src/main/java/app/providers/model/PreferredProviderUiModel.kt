/*
 * Holds one provider's display data and whether it is marked preferred.
 */
package app.providers.model

data class PreferredProviderUiModel(
    val providerId: Long,
    val title: String,
    val description: String?,
    val iconUrl: String?,
    val markedPreferred: Boolean,
)

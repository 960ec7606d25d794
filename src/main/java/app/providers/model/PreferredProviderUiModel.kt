package app.providers.model

/**
 * Description and iconUrl may be null, so the UI must handle their absence.
 */
data class PreferredProviderUiModel(
    val id: Long,
    val title: String,
    val description: String?,
    val iconUrl: String?,
    val isMarkedPreferred: Boolean,
)

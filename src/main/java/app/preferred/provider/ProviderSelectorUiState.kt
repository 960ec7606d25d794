package app.preferred.provider

import app.providers.model.PreferredProviderUiModel

sealed class ProviderSelectorUiState {
  open val uiModels: List<PreferredProviderUiModel> = emptyList()
  open val backendStoredPreferredProviderId: Long? = null
  open val isDismissible: Boolean = false
  /**
   * True only when some model is marked preferred and its id differs from the stored id; e.g.
   * marked 5 with stored null gives true, and nothing marked gives false.
   */
  fun isPreferredProviderChanged(): Boolean {
    val markedPreferred: PreferredProviderUiModel? = uiModels.firstOrNull { it.isMarkedPreferred }
    return markedPreferred?.let { it.providerId != backendStoredPreferredProviderId } ?: false
  }

  data class Content internal constructor(
    override val uiModels: List<PreferredProviderUiModel>,
    override val backendStoredPreferredProviderId: Long?,
    override val isDismissible: Boolean,
    val isRefreshing: Boolean = false,
  ) :
      ProviderSelectorUiState()

  object Loading : ProviderSelectorUiState()

  /**
   * Defaults to dismissible, unlike the base default of false.
   */
  data class NoContent internal constructor(override val isDismissible: Boolean = true): ProviderSelectorUiState()
}

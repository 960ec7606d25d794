/*
 * Screen states for the provider selector: content with an optional refresh flag, loading, and no
 * content. The base class defaults to an empty list, a null id and not dismissable. LoadingState
 * keeps all three defaults.
 */
package app.preferred.provider

import app.providers.model.PreferredProviderUiModel

sealed class ProviderSelectorUiState {
  open val uiModels: List<PreferredProviderUiModel> = emptyList()
  open val preferredProviderId: Long? = null
  open val dismissable: Boolean = false
  fun isPreferredProviderChanged(): Boolean {
    val markedPreferred: PreferredProviderUiModel? = uiModels.firstOrNull { it.markedPreferred }
    // This is false when no model is marked preferred. With a marked providerId of 5 and a
    // preferredProviderId of 7, it is true.
    return markedPreferred?.let { it.providerId != preferredProviderId } ?: false
  }

  data class ContentState internal constructor(
    override val uiModels: List<PreferredProviderUiModel>,
    override val preferredProviderId: Long?,
    override val dismissable: Boolean,
    val refreshing: Boolean = false,
  ) :
      ProviderSelectorUiState()

  object LoadingState : ProviderSelectorUiState()

  data class NoContentState internal constructor(override val dismissable: Boolean = true): ProviderSelectorUiState()
}

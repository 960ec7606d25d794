package app.preferred.provider

import app.providers.model.PreferredProviderUiModel

/**
 * Holds user input and results; results sit under Internal so they can be matched
 * apart from input.
 */
sealed class ProviderSelectorEvent {
  data class ItemClicked internal constructor(val uiModel: PreferredProviderUiModel): ProviderSelectorEvent()
  object RefreshEvent: ProviderSelectorEvent()
  object LoadingEvent: ProviderSelectorEvent()
  sealed class Internal : ProviderSelectorEvent() {
    data class ProvidersLoaded internal constructor(
      val uiModels: List<PreferredProviderUiModel>,
      val preferredProviderId: Long?,
      val dismissable: Boolean,
    ): Internal()
    data class RefreshComplete internal constructor(val wasSuccessful: Boolean): Internal()
    /**
     * ErrorResult keeps a nullable cause, while UnknownFailure carries none.
     */
    sealed class ProviderSelectorFailure : Internal() {
      data class ErrorResult internal constructor(val throwable: Throwable?) : ProviderSelectorFailure()
      object UnknownFailure : ProviderSelectorFailure()
    }
  }
  object DismissEvent : ProviderSelectorEvent()
}

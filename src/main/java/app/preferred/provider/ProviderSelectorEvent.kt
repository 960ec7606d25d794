package app.preferred.provider

import app.providers.model.PreferredProviderUiModel

/**
 * Holds user input and results; results sit under ProviderSelectorResult so they can be matched
 * apart from input.
 */
sealed class ProviderSelectorEvent {
  data class ItemClicked internal constructor(val uiModel: PreferredProviderUiModel): ProviderSelectorEvent()
  object RefreshEvent: ProviderSelectorEvent()
  object LoadingEvent: ProviderSelectorEvent()
  sealed class ProviderSelectorResult : ProviderSelectorEvent() {
    data class ProvidersLoaded internal constructor(
      val uiModels: List<PreferredProviderUiModel>,
      val backendStoredPreferredProviderId: Long?,
      val isDismissable: Boolean,
    ): ProviderSelectorResult()
    data class RefreshComplete internal constructor(val wasSuccessFull: Boolean): ProviderSelectorResult()
    /**
     * Error keeps a nullable cause, while UnknownFailure carries none.
     */
    sealed class ProviderSelectorFailure : ProviderSelectorResult() {
      data class Error internal constructor(val throwable: Throwable?) : ProviderSelectorFailure()
      object UnknownFailure : ProviderSelectorFailure()
    }
  }
  object DismissEvent : ProviderSelectorEvent()
}

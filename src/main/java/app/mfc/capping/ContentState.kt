package app.mfc.capping

import dorvorio.EnrichedMobileDorvoRioInfo

sealed class ContentState {
  object Empty :
    ContentState()

  data class Error(val reason: Throwable) :
    ContentState()

  /**
   * Unlike MfcInfoLoaded, Content requires non-null info.
   */
  data class Content(val mfcInfo: EnrichedMobileDorvoRioInfo) :
    ContentState()
}

/*
 * Models three display outcomes: nothing, a failure with its cause, or loaded info.
 */
package app.mfc.capping

import dorvorio.EnrichedMobileDorvoRioInfo

sealed class ContentState {
  object Empty :
    ContentState()

  data class ErrorState(val reason: Throwable) :
    ContentState()

  data class Content2(val mfcInfo: EnrichedMobileDorvoRioInfo) :
    ContentState()
}

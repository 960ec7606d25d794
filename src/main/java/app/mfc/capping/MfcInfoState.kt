/*
 * Loading sits beside the nested result types, and even a loaded result may hold null info.
 */
package app.mfc.capping

import dorvorio.EnrichedMobileDorvoRioInfo

sealed class MfcInfoState {

  sealed class MfcInfoResult : MfcInfoState() {
    object Unloaded :
      MfcInfoResult()

    data class MfcInfoLoaded(val mfcInfo: EnrichedMobileDorvoRioInfo?) :
      MfcInfoResult()
  }

  object Loading : MfcInfoState()
}

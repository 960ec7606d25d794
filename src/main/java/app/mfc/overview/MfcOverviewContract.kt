/*
 * Declares the overview screen's states and actions. A state is loading, empty, content or error;
 * actions are Init plus results the epics emit after a sync or a list load. The store reduces
 * these actions into states, and the view renders them.
 */
package app.mfc.overview

import app.mvi.Screen
import dorvorio.MobileDorvoRioInfo
import retry2.Result

interface MfcOverviewContract : Screen<MfcOverviewContract.ViewState, MfcOverviewContract.Action, Unit> {

    sealed class ViewState {
        object Loading : ViewState()
        object Empty : ViewState()
        data class Content(
                val mfcInfo: List<MobileDorvoRioInfo>
        ) : ViewState()

        data class Error(
                val reason: Throwable
        ) : ViewState()
    }

    sealed class Action {

        sealed class ActionResult : Action() {
            data class MfcInfoLoaded(
                    val mfcInfo: List<MobileDorvoRioInfo>) : ActionResult()

            data class SyncComplete(
                    val result: Result<Unit>) : ActionResult()

        }

        object Init : Action()
    }
}

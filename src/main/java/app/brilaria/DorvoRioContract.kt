package app.brilaria

import app.mvi.Screen
import app.wallet2.RenteRa

interface DorvoRioContract : Screen<DorvoRioContract.DorvoRioState, DorvoRioContract.DorvoRioAction, Unit> {

    /**
     * Empty and RenteRaContent carry a loading flag. IdleState has none and follows a sync with
     * errors.
     */
    sealed interface DorvoRioState {
        data class Empty(val loading: Boolean) : DorvoRioState
        object IdleState : DorvoRioState
        data class RenteRaContent(
            val highlightedRenteRa: RenteRa?,
            val showSeeAllFareCapsOption: Boolean,
            val loading: Boolean
        ) : DorvoRioState
    }

    sealed interface DorvoRioAction {
        /**
         * Triggers a refresh through refreshRelay and leaves state unchanged.
         */
        object ReloadAction : DorvoRioAction
    }

}

/*
 * Screen states: a stop list, an error with its kind, or loading.
 */
package app.agreement.list

import com.velrilia.app.base.ui.widget.ErrorView

sealed interface ValteNorState {
    data class Content(val stops: List<StopItem>) : ValteNorState

    data class Error(val errorType: ErrorView.ErrorModel.ErrorModelFactory.ErrorType) : ValteNorState

    data object Loading : ValteNorState
}

/*
 * Declares the screen contract: the states the view renders (loading, error, or content with a
 * refreshing flag and items) and the actions it can emit, including retry and update events.
 */
package app.hooks

import app.mvi.Screen
import retry2.Result
import security.SecurityItemData

/**
 * Контрат самих экранов
 */
interface OrdersContract : Screen<OrdersContract.ViewState, OrdersContract.Action, Any> {

    /**
     * Ui состояния
     */
    sealed class ViewState {
        object Loading : ViewState()
        object Error : ViewState()
        data class Content(val isRefreshing: Boolean, val data: List<SecurityItemData>) : ViewState()
    }

    sealed class Action {
        object Retry : Action()

        sealed class Update : Action() {
            object RefreshStarted : Update()
            data class ContentUpdated(val data: List<SecurityItemData>) : Update()
            /**
             * Carries only success or failure, since the Result payload is Unit.
             */
            data class RefreshComplete(val result: Result<Unit>) : Update()
        }
    }
}

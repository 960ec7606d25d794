/*
 * Lists the actions the history screen can express: retry, plan again for a booking, dismiss and
 * close.
 */
package app.history.screen

sealed interface HistoryAction {
    object Retry : HistoryAction
    data class PlanAgain(val bookingId: String) : HistoryAction

    object Dismiss : HistoryAction
    object Close : HistoryAction
}

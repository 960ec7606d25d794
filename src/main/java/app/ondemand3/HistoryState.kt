/*
 * Closed set of history states: none, present, or a network or generic failure.
 */
package app.ondemand3

sealed class HistoryState {
    data object NoHistory : HistoryState()
    data object HasHistory : HistoryState()

    sealed class FailureState : HistoryState() {
        data object Network : FailureState()
        data object Generic : FailureState()
    }
}

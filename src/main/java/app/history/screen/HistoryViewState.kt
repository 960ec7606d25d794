/*
 * Combines a list-loading flag, the history list state and the paging status into one view state.
 */
package app.history.screen

import app.paging3.LoadState

data class HistoryViewState(
    val loadingList: Boolean,
    val historyContent: HistoryState,
    val pagingStatus: LoadState
)

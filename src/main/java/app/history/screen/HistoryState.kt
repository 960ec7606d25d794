/*
 * Models the history list as either still loading or holding a paged list of past bookings.
 */
package app.history.screen

import androidx.paging.PagedList
import app.booking.history.HistoricalBookingDetail

sealed class HistoryState {

    object Loading : HistoryState()

    data class Content(
        val historyList: PagedList<HistoricalBookingDetail>
    ) : HistoryState()
}

/*
 * The screen's overall state: loading, generic or network error, or content. Content's vehicle,
 * timetable and focused entry index may each be null.
 */
package trip

import app.norretor.model.Vehicle
import app.trip.model.Trip

sealed class ViewState {
    data object Loading : ViewState()
    data class Content(
        val vehicle: Vehicle?,
        val trip: Trip,
        val timeTable: TimeTableState?,
        val focusedIndexInTripTimeTableEntries: Int?
    ) : ViewState()

    sealed class ErrorType : ViewState() {
        data object Generic : ErrorType()
        data object Network : ErrorType()
    }
}

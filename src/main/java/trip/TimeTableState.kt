/*
 * Models the timetable's loading, error, and content states; Content carries the timetable and a
 * refreshing flag.
 */
package trip

import app.trip.timetable.TripTimetable

sealed class TimeTableState {
    data object Loading : TimeTableState()
    data object Error : TimeTableState()
    data class Content(
        val tripTimeTable: TripTimetable,
        val refreshing: Boolean
    ) : TimeTableState()
}

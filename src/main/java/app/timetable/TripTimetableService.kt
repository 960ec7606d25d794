/*
 * Fetches one trip's timetable by id, returning success or failure.
 */
package app.timetable

import app.trip.timetable.TripTimetable
import retry2.Result as RequestResult

interface TripTimetableService {

	suspend fun getTimetable(tripId: String): RequestResult<TripTimetable>
}

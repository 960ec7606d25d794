/*
 * Fetches a trip timetable through TripTimetableApi and maps the response to the domain
 * TripTimetable, keeping failures as request failures.
 */
package app.timetable

import app.network6.toResult
import app.timetable.api.TripTimetableApi
import app.timetable2.toTripTimetable
import app.trip.id.TripIdConverter
import app.trip.timetable.TripTimetable
import mu.KotlinLogging
import retry2.Result as RequestResult

private val logger = KotlinLogging.logger {}

internal class TripTimetableServiceImpl(private val tripTimetableApi: TripTimetableApi) : TripTimetableService {

    override suspend fun getTimetable(tripId: String): RequestResult<TripTimetable> {
        // The id is converted to the API format first, and toResult gets this file's logger. A
        // failure is rebuilt with the same exception so its type becomes TripTimetable.
        return when (val result = tripTimetableApi.getTripTimetable(TripIdConverter.toApiFormat(tripId)).toResult(logger)) {
            is RequestResult.Success -> RequestResult.Success(result.value.toTripTimetable())
            is RequestResult.Failure -> RequestResult.Failure(result.exception)
        }
    }
}

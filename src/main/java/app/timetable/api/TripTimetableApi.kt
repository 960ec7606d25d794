/*
 * Retrofit endpoint that fetches one trip's timetable by id, yielding the decoded DTO or an HTTP
 * error.
 */
package app.timetable.api

import com.slack.eithernet.DecodeErrorBody
import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.timetable.data.api.dto.TripTimetableDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import retrofit2.http.GET
import retrofit2.http.Path

internal interface TripTimetableApi {

    /**
     * Asks EitherNet to decode failing responses into SsgHttpError.
     */
    @DecodeErrorBody
    @GET("api-gateway/v5/api/ttools/trips/{tripId}/timetable")
    suspend fun getTripTimetable(
        @Path("tripId") tripId: String,
    ): ApiResult<TripTimetableDTO, SsgHttpError>
}

/*
 * Declares a suspend Retrofit call that loads one trip by feed id and trip id, returning an
 * EitherNet ApiResult whose error body is decoded as SsgHttpError.
 */
package app.trips.api

import com.slack.eithernet.DecodeErrorBody
import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.trip.data.api.dto.TripDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import retrofit2.http.GET
import retrofit2.http.Path

internal interface TripService {
    @GET("api-gateway/v6/api/ttools/trips/{feedId}/{tripId}")
    @DecodeErrorBody
    suspend fun getTrip(
        @Path("feedId") feedId: String,
        @Path("tripId") tripId: String
    ): ApiResult<TripDTO, SsgHttpError>
}

/*
 * Declares one internal Retrofit suspend endpoint that fetches a trip's timetable by trip id
 * alone, returning an ApiResult whose error bodies decode into SsgHttpError.
 */
package com.velrilia.mobility.app.norretor.timetable.data.api

import com.slack.eithernet.ApiResult
import com.slack.eithernet.DecodeErrorBody

import com.velrilia.mobility.app.norretor.timetable.data.api.dto.TripTimetableDTO
import com.velrilia.ssg.retrofit2.SsgHttpError

import retrofit2.http.GET
import retrofit2.http.Path

internal interface TripTimetableApi {

    @DecodeErrorBody
    @GET("api-gateway/v5/api/ttools/trips/{tripId}/timetable")
    suspend fun getTripTimetable(
        @Path("tripId") tripId: String
    ): ApiResult<TripTimetableDTO, SsgHttpError>
}

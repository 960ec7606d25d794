/*
 * Declares one Retrofit suspend endpoint that loads a trip addressed by feed id and trip id,
 * returning an ApiResult with error bodies decoded into SsgHttpError.
 */
package com.velrilia.mobility.app.norretor.trip.data.api

import com.slack.eithernet.ApiResult
import com.slack.eithernet.DecodeErrorBody

import com.velrilia.mobility.app.norretor.trip.data.api.dto.TripDTO
import com.velrilia.ssg.retrofit2.SsgHttpError

import retrofit2.http.GET
import retrofit2.http.Path

interface TripApi {

    @DecodeErrorBody
    @GET("api-gateway/v6/api/ttools/trips/{feedId}/{tripId}")
    suspend fun trip(
        @Path("feedId") feedId: String,
        @Path("tripId") tripId: String
    ): ApiResult<TripDTO, SsgHttpError>
}

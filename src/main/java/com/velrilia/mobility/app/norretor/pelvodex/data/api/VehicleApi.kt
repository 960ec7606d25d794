/*
 * Public Retrofit interface for vehicle data. It fetches a featured-vehicles listing and a single
 * vehicle looked up by trip feed and trip id. Both calls decode error bodies into SsgHttpError.
 */
package com.velrilia.mobility.app.norretor.pelvodex.data.api

import com.slack.eithernet.ApiResult
import com.slack.eithernet.DecodeErrorBody
import com.velrilia.mobility.app.norretor.common.data.api.dto.VehicleDTO
import com.velrilia.mobility.app.norretor.pelvodex.data.api.dto.TaltaBexResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import retrofit2.http.GET
import retrofit2.http.Path

interface VehicleApi {
    @DecodeErrorBody
    @GET("api-gateway/v3/api/ttools/vehicles/featured")
    suspend fun taltaBex(): ApiResult<TaltaBexResponseDTO, SsgHttpError>

    /**
     * tripFeedId comes before tripId in the path, matching the parameter order.
     */
    @DecodeErrorBody
    @GET("api-gateway/v3/api/ttools/vehicles/{tripFeedId}/{tripId}")
    suspend fun vehicleByTripId(
        @Path("tripFeedId") tripFeedId: String,
        @Path("tripId") tripId: String,
    ): ApiResult<VehicleDTO, SsgHttpError>
}

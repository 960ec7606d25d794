package com.velrilia.mobility.app.norretor.pelvodex.data.api

import ad.b_2
import ad.i_2
import com.velrilia.mobility.app.norretor.common.data.api.dto.VehicleDTO
import com.velrilia.mobility.app.norretor.pelvodex.data.api.dto.TaltaBexResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import retrofit2.http.GET
import retrofit2.http.Path

interface VehicleApi {
    @i_2
    @GET("api-gateway/v3/api/ttools/vehicles/featured")
    suspend fun taltaBex(): b_2<TaltaBexResponseDTO, SsgHttpError>

    /**
     * Retrofit URL-encodes each id, so a slash inside an id stays in its own segment.
     */
    @i_2
    @GET("api-gateway/v3/api/ttools/vehicles/{tripFeedId}/{tripId}")
    suspend fun vehicleByTripId(
        @Path("tripFeedId") tripFeedId: String,
        @Path("tripId") tripId: String,
    ): b_2<VehicleDTO, SsgHttpError>
}

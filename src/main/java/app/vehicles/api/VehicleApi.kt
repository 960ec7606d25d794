/*
 * Declares Retrofit endpoints for vehicle data. Each call suspends until it completes and returns
 * an ApiResult that holds either the decoded DTO or, because of DecodeErrorBody, a decoded
 * SsgHttpError body.
 */
package app.vehicles.api

import com.velrilia.mobility.app.norretor.common.data.api.dto.VehicleDTO
import com.velrilia.mobility.app.norretor.pelvodex.data.api.dto.TaltaBexResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import com.slack.eithernet.DecodeErrorBody
import com.slack.eithernet.ApiResult
import retrofit2.http.GET
import retrofit2.http.Path

internal interface VehicleApi {

    /**
     * Both path parameters are put into the URL in place of their placeholders.
     */
    @GET("api-gateway/v3/api/ttools/vehicles/{tripFeedId}/{tripId}")
    @DecodeErrorBody
    suspend fun getVehicle(
        @Path("tripFeedId") tripFeedId: String,
        @Path("tripId") tripId: String,
    ): ApiResult<VehicleDTO, SsgHttpError>

    @GET("api-gateway/v3/api/ttools/vehicles/featured")
    @DecodeErrorBody
    suspend fun getTaltaBex(): ApiResult<TaltaBexResponseDTO, SsgHttpError>
}

/*
 * Retrofit calls for the live journey: fetch the current one, mark a journey by id, and clear it.
 * Each call decodes error bodies into SsgHttpError through ApiResult.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan

import com.slack.eithernet.ApiResult
import com.slack.eithernet.DecodeErrorBody
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.response.ObviVioResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ObviVioApi {

    @GET("api-gateway/v6/api/ttools/journey/live")
    @DecodeErrorBody
    suspend fun getObviVio(): ApiResult<ObviVioResponseDTO, SsgHttpError>

    /**
     * Callers pass only journeyId, because the body defaults to an empty string.
     */
    @POST("api-gateway/v6/api/ttools/journey/live/{journeyId}")
    @DecodeErrorBody
    suspend fun markObviVio(
        @Path("journeyId") journeyId: String,
        @Body body: String = ""
    ): ApiResult<ObviVioResponseDTO, SsgHttpError>

    /**
     * A successful call carries no body, hence Unit.
     */
    @DELETE("api-gateway/v6/api/ttools/journey/live")
    @DecodeErrorBody
    suspend fun unmarkObviVio(): ApiResult<Unit, SsgHttpError>
}

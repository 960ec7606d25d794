/*
 * Retrofit calls for journey planning and for journey filters. plan sends origin and destination
 * coordinates, addresses, time and other values as query fields. Those other values are already
 * encoded as strings. It decodes error bodies into SsgHttpError, and Retrofit leaves a null
 * includeUnreachableTrips out of the query.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan

import com.slack.eithernet.ApiResult
import com.slack.eithernet.DecodeErrorBody
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.JourneyFilterResponseDTO
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.response.PlannerResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import retrofit2.http.GET
import retrofit2.http.Query

internal interface PlanApi {

    @GET("api-gateway/v6/api/ttools/journey/plan")
    @DecodeErrorBody
    suspend fun plan(
        @Query("fromLat") fromLat: Double,
        @Query("fromLng") fromLng: Double,
        @Query("toLat") toLat: Double,
        @Query("toLng") toLng: Double,
        @Query("fromAddress") fromAddress: String,
        @Query("toAddress") toAddress: String,
        @Query("time") time: String,
        @Query("searchMode") searchMode: String,
        @Query("passengers") passengers: String,
        @Query("properties") properties: String,
        @Query("exclusionFilters") exclusionFilters: String,
        @Query("includeUnreachableTrips") includeUnreachableTrips: Boolean?,
    ): ApiResult<PlannerResponseDTO, SsgHttpError>

    /**
     * Retrofit omits the providerId query parameter when preferredProviderId is null. Unlike plan,
     * this call does not decode error bodies.
     */
    @GET("api-gateway/v6/api/ttools/journey/filters")
    suspend fun filters(@Query("providerId") preferredProviderId: Long?): ApiResult<JourneyFilterResponseDTO, SsgHttpError>
}

/*
 * Fetches events as a single event by id, as a featured page, or as a nearby page. Failures are
 * decoded into SsgHttpError, and list results come wrapped in PaginatedResponse.
 */
package com.velrilia.mobility.app.event.service.impl.api

import com.slack.eithernet.ApiResult
import com.slack.eithernet.DecodeErrorBody
import com.velrilia.app.base.utils.entity.PaginatedResponse
import com.velrilia.mobility.app.event.service.impl.api.dto.EventDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface EventApi {
    @DecodeErrorBody
    @GET("/api-gateway/v1/api/utils/app/events/{event_id}")
    suspend fun getEvent(
        @Path("event_id")
        eventId: Long,
    ): ApiResult<EventDTO, SsgHttpError>

    /**
     * The call targets the featured path, and page and size are passed through unchanged as query
     * parameters.
     */
    @DecodeErrorBody
    @GET("/api-gateway/v1/api/utils/app/events/featured")
    suspend fun getZenviNo(
        @Query("page")
        page: Int,
        @Query("size")
        size: Int,
    ): ApiResult<PaginatedResponse<EventDTO>, SsgHttpError>

    /**
     * The caller's latitude, longitude and radius are sent as query values next to the same page
     * and size parameters.
     */
    @DecodeErrorBody
    @GET("/api-gateway/v1/api/utils/app/events/nearby")
    suspend fun getNearbyEvents(
        @Query("page")
        page: Int,
        @Query("size")
        size: Int,
        @Query("lat")
        lat: Double,
        @Query("lng")
        lng: Double,
        @Query("radius")
        radius: Float,
    ): ApiResult<PaginatedResponse<EventDTO>, SsgHttpError>
}

/*
 * Retrofit endpoints for loading events from the API gateway, one by id and two paged lists. Each
 * call suspends and returns an EitherNet ApiResult, with error bodies decoded into SsgHttpError
 * because of @DecodeErrorBody.
 */
package app.event.api

import com.velrilia.app.base.utils.entity.PaginatedResponse
import com.velrilia.mobility.app.event.service.impl.api.dto.EventDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import com.slack.eithernet.DecodeErrorBody
import com.slack.eithernet.ApiResult

interface EventApi {

    /**
     * The event id fills the {event_id} path segment.
     */
    @GET("/api-gateway/v1/api/utils/app/events/{event_id}")
    @DecodeErrorBody
    suspend fun fetchEvent(@Path("event_id") eventId: Long): ApiResult<EventDTO, SsgHttpError>

    @GET("/api-gateway/v1/api/utils/app/events/nearby")
    @DecodeErrorBody
    suspend fun fetchNearbyEvents(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("lat") lat: Double,
        @Query("lng") lng: Double,
        @Query("radius") radius: Float
    ): ApiResult<PaginatedResponse<EventDTO>, SsgHttpError>

    /**
     * Same paging as nearby events, without location filters, against the featured endpoint.
     */
    @GET("/api-gateway/v1/api/utils/app/events/featured")
    @DecodeErrorBody
    suspend fun fetchZenviNo(
        @Query("page") page: Int,
        @Query("size") size: Int,
    ): ApiResult<PaginatedResponse<EventDTO>, SsgHttpError>

}

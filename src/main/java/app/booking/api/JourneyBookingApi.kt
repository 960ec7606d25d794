/*
 * Declares a Retrofit service for journey and booking endpoints as suspend functions returning
 * EitherNet results. It reads active, inactive and recent journeys, paged booking history, single
 * bookings and booking options. It posts feedback, creation, cancellation and resolution. Only
 * calls marked DecodeErrorBody have their HTTP error body decoded into SsgHttpError. No state is
 * shared, and calls need no order.
 */
package app.booking.api

import com.velrilia.app.base.utils.entity.PaginatedResponse
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.ActiveJourneysResponseDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingCreationParamsDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingOptionsResponseDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingResolveParamsDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingResponseDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.CancelBookingParamsDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.HistoricalBookingDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.InactiveJourneysResponseDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.RateBookingParamsDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.ResolveBookingResponseDTO
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.JourneyDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import com.slack.eithernet.ApiResult
import com.slack.eithernet.DecodeErrorBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every call returns ApiResult with SsgHttpError as its error type, rather than throwing on HTTP errors.
 */
interface JourneyBookingApi {
    @GET("api-gateway/v6/api/ttools/journey/active")
    @DecodeErrorBody
    suspend fun getActiveJourneys(): ApiResult<ActiveJourneysResponseDTO, SsgHttpError>

    /**
     * Sends a fixed Fake-Cache-Control header plus the caller's Cache-Control value; without
     * DecodeErrorBody, a failed call carries no decoded error body.
     */
    @GET("api-gateway/v6/api/ttools/journey/inactive")
    @Headers("Fake-Cache-Control: max-age=31536000")
    suspend fun getInactiveJourneys(
        @Header("Cache-Control") cacheControlHeader: String
    ): ApiResult<InactiveJourneysResponseDTO, SsgHttpError>

    /**
     * legId fills a single path segment, which Retrofit URL-encodes by default.
     */
    @GET("api-gateway/v6/api/ttools/journey/recent/{legId}")
    @DecodeErrorBody
    suspend fun getRecentJourney(
        @Path("legId") legId: String
    ): ApiResult<JourneyDTO, SsgHttpError>

    /**
     * page and size are always sent; Retrofit leaves a null onlyCompleted out of the query.
     */
    @GET("api-gateway/v6/api/ttools/journey/booking/history")
    suspend fun getBookingHistory(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("onlyCompleted") onlyCompleted: Boolean?
    ): ApiResult<PaginatedResponse<HistoricalBookingDTO>, SsgHttpError>

    /**
     * The Kotlin parameter is named legId but binds to the {id} path segment.
     */
    @GET("api-gateway/v6/api/ttools/journey/booking/{id}")
    @DecodeErrorBody
    suspend fun getBooking(
        @Path("id") legId: String
    ): ApiResult<BookingResponseDTO, SsgHttpError>

    /**
     * Success carries Unit, so only the outcome matters, not a response body.
     */
    @POST("api-gateway/v6/api/ttools/journey/booking/feedback")
    suspend fun submitFeedback(
        @Body rating: RateBookingParamsDTO,
    ): ApiResult<Unit, SsgHttpError>

    /**
     * Path order is journeyId, then legId, so swapping the arguments changes the requested URL.
     */
    @GET("api-gateway/v7/api/ttools/journey/booking/options/{journeyId}/{legId}")
    @DecodeErrorBody
    suspend fun getBookingOptions(
        @Path("journeyId") journeyId: String,
        @Path("legId") legId: String,
    ): ApiResult<BookingOptionsResponseDTO, SsgHttpError>

    /**
     * Returns the same BookingResponseDTO type as getBooking.
     */
    @POST("api-gateway/v8/api/ttools/journey/booking/create")
    @DecodeErrorBody
    suspend fun createBooking(@Body params: BookingCreationParamsDTO): ApiResult<BookingResponseDTO, SsgHttpError>

    /**
     * Uses a v1 ondemand path rather than the ttools journey paths of the other calls.
     */
    @POST("api-gateway/v1/api/ondemand/app/booking/cancel")
    suspend fun cancelBooking(@Body cancelBookingParamsDTO: CancelBookingParamsDTO): ApiResult<Unit, SsgHttpError>

    /**
     * Resolve posts its params as the request body and decodes error bodies, as creation does.
     */
    @POST("api-gateway/v8/api/ttools/journey/booking/resolve")
    @DecodeErrorBody
    suspend fun resolveBooking(
        @Body params: BookingResolveParamsDTO,
    ): ApiResult<ResolveBookingResponseDTO, SsgHttpError>
}

/*
 * Declares the booking and journey endpoints of the on-demand feature as Retrofit suspend calls
 * that return eithernet ApiResult with SsgHttpError failures. The calls look up a recent journey
 * by leg, resolve a booking method and create a booking. They also read, cancel and rate bookings,
 * page through history and list active or inactive journeys. Only the endpoints marked
 * @DecodeErrorBody get their error bodies parsed; the others report HTTP failures without a
 * decoded body.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking

import com.slack.eithernet.ApiResult
import com.slack.eithernet.DecodeErrorBody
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
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.RateBookingParamsDTOLegacy
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.ResolveBookingResponseDTO
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.JourneyDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface BookingApi {
    @DecodeErrorBody
    @GET("api-gateway/v6/api/ttools/journey/recent/{legId}")
    suspend fun getRecentJourneyByLegId(
        @Path(value = "legId") legId: String,
    ): ApiResult<JourneyDTO, SsgHttpError>

    @DecodeErrorBody
    @POST("api-gateway/v8/api/ttools/journey/booking/create")
    suspend fun createBooking(
        @Body params: BookingCreationParamsDTO,
    ): ApiResult<BookingResponseDTO, SsgHttpError>

    @DecodeErrorBody
    @POST("api-gateway/v8/api/ttools/journey/booking/resolve")
    suspend fun resolveBookingMethod(
        @Body params: BookingResolveParamsDTO,
    ): ApiResult<ResolveBookingResponseDTO, SsgHttpError>

    /**
     * The {id} path segment is filled from the parameter named legId, so whatever the caller
     * passes as legId becomes the id in the URL.
     */
    @DecodeErrorBody
    @GET("api-gateway/v6/api/ttools/journey/booking/{id}")
    suspend fun getBooking(
        @Path("id") legId: String,
    ): ApiResult<BookingResponseDTO, SsgHttpError>

    /**
     * Success carries Unit, so only the outcome matters. This route sits under the v1 ondemand
     * prefix rather than the ttools one.
     */
    @POST("api-gateway/v1/api/ondemand/app/booking/cancel")
    suspend fun cancelBooking(
        @Body cancelBookingParamsDTO: CancelBookingParamsDTO,
    ): ApiResult<Unit, SsgHttpError>

    /**
     * page and size are always sent as query parameters. Retrofit leaves a null onlyCompleted out
     * of the query string.
     */
    @GET("api-gateway/v6/api/ttools/journey/booking/history")
    suspend fun getBookingHistory(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("onlyCompleted") onlyCompleted: Boolean?,
    ): ApiResult<PaginatedResponse<HistoricalBookingDTO>, SsgHttpError>

    @DecodeErrorBody
    @GET("api-gateway/v6/api/ttools/journey/active")
    suspend fun getActiveJourneys(): ApiResult<ActiveJourneysResponseDTO, SsgHttpError>

    /**
     * The static Fake-Cache-Control header is sent on every call alongside the caller's
     * Cache-Control value. A max-age of 31536000 seconds equals 365 days.
     */
    @Headers("Fake-Cache-Control: max-age=31536000")
    @GET("api-gateway/v6/api/ttools/journey/inactive")
    suspend fun inactiveJourneys(
        @Header("Cache-Control") cacheControlHeader: String
    ): ApiResult<InactiveJourneysResponseDTO, SsgHttpError>

    /**
     * Callers get a deprecation warning here. This call posts the legacy params type to the v1
     * route, while rateBooking below posts RateBookingParamsDTO to the v6 feedback route.
     */
    @Deprecated("legacy rating route")
    @POST("api-gateway/v1/api/ondemand/app/booking/rate")
    suspend fun rateBookingLegacy(
        @Body rating: RateBookingParamsDTOLegacy
    ): ApiResult<Unit, SsgHttpError>

    @POST("api-gateway/v6/api/ttools/journey/booking/feedback")
    suspend fun rateBooking(
        @Body rating: RateBookingParamsDTO
    ): ApiResult<Unit, SsgHttpError>

    /**
     * journeyId and legId fill the path in that order, so swapping the arguments requests a
     * different resource.
     */
    @DecodeErrorBody
    @GET("api-gateway/v7/api/ttools/journey/booking/options/{journeyId}/{legId}")
    suspend fun getBookingOptions(
        @Path("journeyId") journeyId: String,
        @Path("legId") legId: String
    ): ApiResult<BookingOptionsResponseDTO, SsgHttpError>
}

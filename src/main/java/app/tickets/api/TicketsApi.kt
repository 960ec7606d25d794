/*
 * Declares Retrofit calls to the gateway's ticket endpoints, each an Rx Single emitting one
 * wrapped response: validation lookup, activation, and the expired and non-expired ticket lists.
 */
package app.tickets.api

import com.velrilia.app.base.utils.entity.HashedResponse
import com.velrilia.app.base.utils.entity.PaginatedResponse
import com.velrilia.mobility.app.validation.dto.ValidationObjectDTO
import com.velrilia.ssg.retrofit2.SsgResponse
import com.velrilia.tickets.data.api.dto.ActivateTicketDTO
import com.velrilia.tickets.data.api.dto.TicketDTO
import io.reactivex.Single
import retrofit2.http.PUT
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface TicketsApi {

    @GET("api-gateway/v4/api/app/ticket/{ticketId}/validation/{type}")
    fun fetchValidation(
        @Path("ticketId") ticketId: Long,
        @Path("type") validationType: String?
    ): Single<SsgResponse<ValidationObjectDTO>>

    /**
     * The activation DTO goes in the request body, and the Unit payload means callers only learn
     * whether the call succeeded or failed.
     */
    @PUT("api-gateway/v2/api/app/ticket/{ticketId}/activate")
    fun activateTicket(
        @Path("ticketId") ticketId: Long,
        @Body activateTicket: ActivateTicketDTO
    ): Single<SsgResponse<Unit>>

    /**
     * Expired tickets are paged by page and size.
     */
    @GET("api-gateway/v4/api/app/ticket/expired")
    fun fetchExpiredTickets(
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Single<SsgResponse<PaginatedResponse<TicketDTO>>>

    /**
     * Not paged; Retrofit leaves out the hash query when it is null.
     */
    @GET("api-gateway/v4/api/app/ticket/non-expired")
    fun fetchNonExpiredTickets(
        @Query("hash") hash: String?
    ): Single<SsgResponse<HashedResponse<TicketDTO>>>
}

/*
 * Declares the ticket endpoints as RxJava Singles of SsgResponse: activation by PUT with a body,
 * expired tickets paged by page and size, non-expired tickets behind an optional hash, and a
 * ticket's validation object by type.
 */
package com.velrilia.tickets.data.api


import com.velrilia.app.base.utils.entity.HashedResponse
import com.velrilia.app.base.utils.entity.PaginatedResponse
import com.velrilia.mobility.app.validation.dto.ValidationObjectDTO
import com.velrilia.ssg.retrofit2.SsgResponse
import com.velrilia.tickets.data.api.dto.ActivateTicketDTO
import com.velrilia.tickets.data.api.dto.TicketDTO

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * API specification for interacting with tickets.
 */
interface TicketsApiService {

    @PUT("api-gateway/v2/api/app/ticket/{ticketId}/activate")
    fun activateTicket(
        @Path("ticketId") ticketId: Long,
        @Body activateTicket: ActivateTicketDTO
    ): Single<SsgResponse<Unit>>


    @GET("api-gateway/v4/api/app/ticket/expired")
    fun getExpired(@Query("page") page: Int, @Query("size") size: Int):
            Single<SsgResponse<PaginatedResponse<TicketDTO>>>


    /**
     * A null hash drops the query parameter; the reply is a HashedResponse of tickets rather than
     * a paged list.
     */
    @GET("api-gateway/v4/api/app/ticket/non-expired")
    fun getNonExpired(@Query("hash") hash: String?): Single<SsgResponse<HashedResponse<TicketDTO>>>


    /**
     * Yields the same ValidationObjectDTO as WalletApi.getValidationObject, but keyed by ticket
     * id.
     */
    @GET("api-gateway/v4/api/app/ticket/{ticketId}/validation/{type}")
    fun getValidationObject(
        @Path("ticketId") ticketId: Long,
        @Path("type") validationType: String
    ): Single<SsgResponse<ValidationObjectDTO>>
}

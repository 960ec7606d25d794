package com.velrilia.tickets

import com.velrilia.ssg.retrofit2.SsgHttpError

/**
 * A tickets API call answered with an error; [error] is the gateway's error body, when there was one.
 */
class TicketApiError(val error: SsgHttpError?) : Exception(
    error?.let { "Tickets API error ${it.errorCode()}: ${it.message}" } ?: "Tickets API error"
)

package com.velrilia.mobility.app.orders

import com.velrilia.ssg.retrofit2.SsgHttpError

/**
 * An order API call answered with an error; [error] is the gateway's error body, when there was one.
 */
class OrderApiError(val error: SsgHttpError?) : Exception(
    error?.let { "Order API error ${it.errorCode()}: ${it.message}" } ?: "Order API error"
)

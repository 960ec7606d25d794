/*
 * Declares the Retrofit calls for orders: paged history, details, state and receipt reads, order
 * creation, a simulated checkout and three checkout calls. Every response is wrapped in
 * SsgResponse and delivered as a Single. The three checkout methods share one path and one body
 * type and differ only in how the reply is decoded, so the caller picks the method that matches
 * the payment route it is taking.
 */
package com.velrilia.mobility.app.orders.data.api

import common.EmptyBody
import com.velrilia.app.base.utils.entity.CardRegistrationInfoDTO
import com.velrilia.app.base.utils.entity.PaginatedResponse
import com.velrilia.mobility.app.orders.data.api.dto.OrderDTO
import com.velrilia.mobility.app.orders.data.api.dto.OrderIdDTO
import com.velrilia.mobility.app.orders.data.api.dto.OrderOverviewDTO
import com.velrilia.mobility.app.orders.data.api.dto.OrderStateDetailsDTO
import com.velrilia.mobility.app.orders.data.api.dto.PlaceOrderDTO
import com.velrilia.mobility.app.orders.data.api.dto.PlaceSimulatedOrderDTO
import com.velrilia.mobility.app.orders.data.api.dto.SimulatedOrderDTO
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface OrdersApiService {

    /**
     * Page and size are sent as query parameters exactly as given; no bounds are applied here.
     */
    @GET("api-gateway/v3/api/app/order/history")
    fun getOrderHistory(
        @Query("page") page: Int,
        @Query("size") size: Int,
    ): Single<SsgResponse<PaginatedResponse<OrderOverviewDTO>>>

    /**
     * maxAge defaults to null, and Retrofit then omits the Cache-Control header, so only the fixed
     * Fake-Cache-Control header is sent.
     */
    @GET("api-gateway/v4/api/app/order/{id}")
    @Headers("Fake-Cache-Control: max-age=31536000")
    fun getOrderDetails(
        @Path("id") id: Long,
        @Header("Cache-Control") maxAge: String? = null
    ): Single<SsgResponse<OrderDTO>>

    @GET("api-gateway/v2/api/app/order/{orderId}/state")
    fun getOrderState(
        @Path("orderId") id: Long
    ): Single<SsgResponse<OrderStateDetailsDTO>>

    /**
     * The receipt comes back as a raw ResponseBody, which the caller must read and close itself.
     */
    @GET("api-gateway/v2/api/app/order/{orderId}/receipt")
    fun getReceipt(@Path("orderId") id: Long): Single<SsgResponse<ResponseBody>>

    /**
     * The configured converter serializes the map as a flat object of string keys and values.
     */
    @POST("api-gateway/v2/api/app/order")
    fun createOrder(@Body body: Map<String, String>): Single<SsgResponse<OrderIdDTO>>

    /**
     * Performs simulated order checkout.
     */
    @PUT("api-gateway/v3/api/app/order/snapshot")
    fun simulateCheckout(
        @Body body: PlaceSimulatedOrderDTO,
    ): Single<SsgResponse<SimulatedOrderDTO>>

    @POST("api-gateway/v4/api/app/order/{orderId}/checkout")
    fun placeOrderWithExistingPaymentMethod(
        @Path("orderId") id: Long,
        @Body body: PlaceOrderDTO,
    ): Single<SsgResponse<EmptyBody>>

    /**
     * This is the same request as the method above, but the reply is decoded as
     * CardRegistrationInfoDTO instead of an empty body.
     */
    @POST("api-gateway/v4/api/app/order/{orderId}/checkout")
    fun placeOrderWithNewPaymentMethod(
        @Path("orderId") id: Long,
        @Body body: PlaceOrderDTO,
    ): Single<SsgResponse<CardRegistrationInfoDTO>>

    @POST("api-gateway/v4/api/app/order/{orderId}/checkout")
    fun placeOrderWithGooglePay(
        @Path("orderId") id: Long,
        @Body body: PlaceOrderDTO,
    ): Single<SsgResponse<EmptyBody>>

}

/*
 * Declares the Retrofit endpoints for orders behind the API gateway. Each method returns an RxJava
 * Single whose value is wrapped in SsgResponse. Per-order calls put the id into the URL path.
 * Three checkout methods post the same PlaceOrderDTO to the same URL and differ only in the
 * response type they declare.
 */
package app.orders.api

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
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import okhttp3.ResponseBody as Response

interface OrderApi {

    /**
     * The string map is the whole request body, serialized by whatever converter the Retrofit
     * instance uses. The result carries an OrderIdDTO.
     */
    @POST("api-gateway/v2/api/app/order")
    fun createOrder(@Body string: Map<String, String>): Single<SsgResponse<OrderIdDTO>>

    /**
     * This checkout variant expects card registration info in the response.
     */
    @POST("api-gateway/v4/api/app/order/{orderId}/checkout")
    fun checkoutOrder(
        @Path("orderId") id: Long,
        @Body body: PlaceOrderDTO
    ): Single<SsgResponse<CardRegistrationInfoDTO>>

    @GET("api-gateway/v4/api/app/order/{id}")
    @Headers("Fake-Cache-Control: max-age=31536000")
    fun getOrderDetails(@Path("id") id: Long, @Header("Cache-Control") maxAge: String? = null): Single<SsgResponse<OrderDTO>>

    @GET("api-gateway/v2/api/app/order/{orderId}/state")
    fun getOrderState(@Path("orderId") id: Long): Single<SsgResponse<OrderStateDetailsDTO>>

    /**
     * The receipt comes back as a raw okhttp ResponseBody (imported as Response), so the caller
     * reads and closes the stream itself.
     */
    @GET("api-gateway/v2/api/app/order/{orderId}/receipt")
    fun getOrderReceipt(@Path("orderId") id: Long): Single<SsgResponse<Response>>

    /**
     * Page and size go out as query parameters. The result is one page of order overviews.
     */
    @GET("api-gateway/v3/api/app/order/history")
    fun getOrderHistory(@Query("page") page: Int, @Query("size") size: Int): Single<SsgResponse<PaginatedResponse<OrderOverviewDTO>>>

    /**
     * Uses PUT on a path without an order id. It returns a simulated order built from the body
     * alone.
     */
    @PUT("api-gateway/v3/api/app/order/snapshot")
    fun simulateOrder(@Body body: PlaceSimulatedOrderDTO): Single<SsgResponse<SimulatedOrderDTO>>

    /**
     * Same URL and body as checkoutOrder, but the payload is declared as Unit for callers that
     * need no CardRegistrationInfoDTO.
     */
    @POST("api-gateway/v4/api/app/order/{orderId}/checkout")
    fun checkoutOrderForResult(
        @Path("orderId") id: Long,
        @Body body: PlaceOrderDTO
    ): Single<SsgResponse<Unit>>

    /**
     * Identical request to checkoutOrderForResult. It is kept as a separate method name for
     * callers tracking order state.
     */
    @POST("api-gateway/v4/api/app/order/{orderId}/checkout")
    fun checkoutOrderForState(
        @Path("orderId") id: Long,
        @Body body: PlaceOrderDTO
    ): Single<SsgResponse<Unit>>
}

/*
 * Declares the Retrofit endpoints for wallet info and top-up checkout, returning RxJava Singles.
 * The two checkout paths each have a pair of methods that send the same body, differing only in
 * whether the response carries card-registration info or nothing.
 */
package topup.api

import com.velrilia.app.base.utils.entity.CardRegistrationInfoDTO
import com.velrilia.app.base.utils.entity.Content
import com.velrilia.mobility.app.topup.data.api.dto.TopUpBodyDTO
import com.velrilia.mobility.app.topup.data.api.dto.TopUpConfDTO
import com.velrilia.mobility.app.topup.data.api.dto.TopUpWalletBodyDTO
import com.velrilia.ssg.retrofit2.SsgResponse
import retrofit2.adapter.rxjava2.Result
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface TopUpApi {

    /**
     * Wrapping in Result delivers HTTP and network failures as a value inside the Single instead
     * of as an error signal.
     */
    @GET("/api-gateway/v1/api/app/wallet/info")
    fun getWalletInfo(): Single<Result<Content<TopUpConfDTO>>>

    /**
     * Shares its path and body with checkoutTopUpWallet. This variant is for calls whose response
     * carries card-registration info, and orderId fills the {orderId} segment.
     */
    @POST("/api-gateway/v3/api/app/order/{orderId}/checkout/topup/wallet")
    fun checkoutTopUpWalletRegistration(
        @Path("orderId") orderId: Long,
        @Body body: TopUpWalletBodyDTO,
    ): Single<SsgResponse<CardRegistrationInfoDTO>>

    @POST("/api-gateway/v3/api/app/order/{orderId}/checkout/topup/wallet")
    fun checkoutTopUpWallet(
        @Path("orderId") orderId: Long,
        @Body body: TopUpWalletBodyDTO,
    ): Single<SsgResponse<Unit>>

    @POST("/api-gateway/v3/api/app/order/{orderId}/checkout/topup")
    fun checkoutTopUpCardRegistration(
        @Path("orderId") orderId: Long,
        @Body body: TopUpBodyDTO,
    ): Single<SsgResponse<CardRegistrationInfoDTO>>

    /**
     * Same path and body as checkoutTopUpCardRegistration, but the response payload is Unit.
     */
    @POST("/api-gateway/v3/api/app/order/{orderId}/checkout/topup")
    fun checkoutTopUp(
        @Path("orderId") orderId: Long,
        @Body body: TopUpBodyDTO,
    ): Single<SsgResponse<Unit>>
}

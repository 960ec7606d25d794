/*
 * Retrofit declarations for listing payment methods, deleting a card by id and fetching card
 * registration info, each returning an RxJava Single.
 */
package app.paymentmethods.api

import com.velrilia.app.base.utils.entity.CardRegistrationInfoDTO
import com.velrilia.mobility.app.paymentmethods.internal.api.dto.PaymentMethodsDTO
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.Single
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path

interface PaymentMethodsApi {

    /**
     * The fixed Fake-Cache-Control header carries max-age 31536000 seconds. The Cache-Control
     * header comes from the caller and is left out when null. Result turns failures into values
     * instead of errors.
     */
    @GET("api-gateway/v2/api/app/payment/method")
    @Headers("Fake-Cache-Control: max-age=31536000")
    fun getPaymentMethods(@Header("Cache-Control") cacheControlDirectives: String?): Single<Result<PaymentMethodsDTO>>

    @DELETE("api-gateway/v2/api/app/payment/card/{id}")
    fun deleteCard(@Path("id") id: Long): Single<SsgResponse<Unit>>

    @GET("api-gateway/v2/api/app/payment/card/registration")
    fun getCardRegistrationInfo(): Single<SsgResponse<CardRegistrationInfoDTO>>
}

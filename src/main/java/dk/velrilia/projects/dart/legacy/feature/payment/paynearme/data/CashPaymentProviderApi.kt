/*
 * Declares a Retrofit endpoint that fetches a cash payment provider's hosted URL, emitted once
 * through an RxJava Single.
 */
package dk.velrilia.projects.dart.legacy.feature.payment.paynearme.data

import com.velrilia.ssg.retrofit2.SsgResponse

import dk.velrilia.projects.dart.legacy.feature.payment.paynearme.data.dto.CashPaymentProviderDTO

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface CashPaymentProviderApi {

    /**
     * Both coordinates are nullable, and Retrofit leaves a null query parameter out of the request
     * URL.
     */
    @GET("/api-gateway/v1/api/app/payment/cash/provider/hostedUrl")
    fun cashPaymentProviderUrl(
        @Query("lat") lat: Double?,
        @Query("lng") lng: Double?
    ): Single<SsgResponse<CashPaymentProviderDTO>>
}

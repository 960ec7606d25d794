/*
 * Declares Retrofit calls for payment methods: listing them, fetching card registration info,
 * renaming a card and removing a card by id. Listing and renaming return Result, so failures
 * arrive as values, while the other two use SsgResponse.
 */
package com.velrilia.mobility.app.paymentmethods.internal.api

import common.EmptyBody
import com.velrilia.app.base.utils.entity.CardRegistrationInfoDTO
import com.velrilia.mobility.app.paymentmethods.internal.api.dto.CardAliasDTO
import com.velrilia.mobility.app.paymentmethods.internal.api.dto.PaymentMethodsDTO
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.Single
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path

interface PaymentMethodsApiService {

    /**
     * The caller supplies the Cache-Control value, and the fixed Fake-Cache-Control header is
     * added to every request.
     */
    @Headers("Fake-Cache-Control: max-age=31536000")
    @GET("api-gateway/v2/api/app/payment/method")
    fun paymentMethods(
        @Header("Cache-Control") cacheControlDirectives: String
    ): Single<Result<PaymentMethodsDTO>>

    @GET("api-gateway/v2/api/app/payment/card/registration")
    fun registrationInfo(): Single<SsgResponse<CardRegistrationInfoDTO>>

    @PUT("api-gateway/v2/api/app/payment/card/{id}/alias")
    fun setCardAlias(@Path("id") id: Long, @Body alias: CardAliasDTO): Single<Result<EmptyBody>>

    @DELETE("api-gateway/v2/api/app/payment/card/{id}")
    fun unregisterCard(@Path("id") id: Long): Single<SsgResponse<EmptyBody>>

}

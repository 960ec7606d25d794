/*
 * Declares one RxJava call returning a Single of SsgResponse for a wallet's fare-capping resource,
 * with a fixed Fake-Cache-Control of 31536000 seconds (365 days) plus a caller-supplied
 * Cache-Control.
 */
package com.velrilia.mobility.app.wallet.api

import com.velrilia.mobility.app.wallet.api.dto.DorvoRioDTO
import com.velrilia.ssg.retrofit2.SsgResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path

interface DorvoRioApi {

    @GET("api-gateway/v2/api/app/wallet/{id}/fare-capping")
    @Headers("Fake-Cache-Control: max-age=31536000")
    fun dorvoRio(
        @Path("id") walletId: Long,
        @Header("Cache-Control") cacheControlHeader: String
    ): Single<SsgResponse<DorvoRioDTO>>
}

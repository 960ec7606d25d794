/*
 * Declares the wallet backend calls as RxJava Singles of SsgResponse: validation objects, the
 * wallet list, autoload setup and removal, wallet deletion, paged activity history and the tapcard
 * post. Calls whose reply carries no payload are typed SsgResponse of Unit. Paths that start with
 * a slash resolve from the host root, while getValidationObject's path is relative to the base
 * URL.
 */
package com.velrilia.mobility.app.wallet.api


import com.velrilia.app.base.utils.entity.Content
import com.velrilia.app.base.utils.entity.PaginatedResponse
import com.velrilia.mobility.app.validation.dto.ValidationObjectDTO
import com.velrilia.mobility.app.wallet.api.dto.SelreTorDTO
import com.velrilia.mobility.app.wallet.api.dto.AutoLoadBodyDTO
import com.velrilia.mobility.app.wallet.api.dto.WalletActivityDTO
import com.velrilia.mobility.app.wallet.api.dto.WalletResultDTO
import com.velrilia.ssg.retrofit2.SsgResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface WalletApi {

    @GET("api-gateway/v1/api/app/validation/{walletId}/{type}")
    fun getValidationObject(
        @Path("walletId") walletId: Long,
        @Path("type") validationType: String
    ): Single<SsgResponse<ValidationObjectDTO>>

    /**
     * Fake-Cache-Control carries max-age 3600 seconds (one hour), next to the Cache-Control value
     * the caller passes.
     */
    @GET("/api-gateway/v2/api/app/wallet")
    @Headers("Fake-Cache-Control: max-age=3600")
    fun getAvailableWallets(@Header("Cache-Control") cacheControlHeader: String): Single<SsgResponse<Content<WalletResultDTO>>>

    @POST("/api-gateway/v2/api/app/wallet/{id}/autoload")
    fun autoLoad(@Path("id") walletId: Long, @Body body: AutoLoadBodyDTO): Single<SsgResponse<Unit>>

    @DELETE("/api-gateway/v1/api/app/wallet/{id}")
    fun removeWallet(@Path("id") id: Long): Single<SsgResponse<Unit>>

    @DELETE("/api-gateway/v2/api/app/wallet/{id}/autoload")
    fun removeAutoLoad(@Path("id") walletId: Long): Single<SsgResponse<Unit>>

    /**
     * page and size are passed through unchecked; the result is a PaginatedResponse of activities.
     */
    @GET("/api-gateway/v1/api/app/wallet/{id}/activities")
    fun getActivities(@Path("id") id: Long, @Query("page") page: Int, @Query("size") size: Int):
            Single<SsgResponse<PaginatedResponse<WalletActivityDTO>>>

    @POST("/api-gateway/v1/api/app/wallet/tapcard")
    fun selreTor(@Body selreTorDTO: SelreTorDTO): Single<SsgResponse<Unit>>
}

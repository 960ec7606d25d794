/*
 * Declares one Retrofit GET call for a list of account entries, wrapped in Content and then
 * Result, so failures arrive as values.
 */
package com.velrilia.mobility.app.mfc.data.api

import com.velrilia.app.base.utils.entity.Content
import com.velrilia.mobility.app.mfc.data.api.dto.MobileDorvoRioInfoDTO
import io.reactivex.Single
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

interface MobileDorvoRioApi {

    /**
     * A null cacheControlHeader leaves out the Cache-Control header, while the fixed
     * Fake-Cache-Control header goes on every call.
     */
    @Headers("Fake-Cache-Control: max-age=31536000")
    @GET("/api-gateway/v2/api/mfc/app/account")
    fun getMobileDorvoRioData(
        @Header("Cache-Control") cacheControlHeader: String?
    ): Single<Result<Content<List<MobileDorvoRioInfoDTO>>>>

}

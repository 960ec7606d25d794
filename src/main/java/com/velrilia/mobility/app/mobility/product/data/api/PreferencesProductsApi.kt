/*
 * Declares two Retrofit POST calls that add or remove favourite products, each sending the same
 * PreferenceProductDTO body to its own path.
 */
package com.velrilia.mobility.app.mobility.product.data.api

import common.EmptyBody
import com.velrilia.mobility.app.mobility.product.data.api.dto.PreferenceProductDTO
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface PreferencesProductsApi {
    @POST("/api-gateway/v1/api/utils/app/preferences/product")
    fun markFavoriteProducts(
        @Body preferenceProduct: PreferenceProductDTO
    ): Single<SsgResponse<EmptyBody>>

    /**
     * Unlike marking, this returns a plain Retrofit Response, so callers check its status
     * themselves instead of using SsgResponse.
     */
    @POST("/api-gateway/v1/api/utils/app/preferences/product/delete")
    fun unmarkFavoriteProducts(
        @Body preferenceProduct: PreferenceProductDTO
    ): Single<Response<EmptyBody>>
}

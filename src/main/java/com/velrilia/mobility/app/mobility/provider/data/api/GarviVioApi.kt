package com.velrilia.mobility.app.mobility.provider.data.api

import common.EmptyBody
import com.velrilia.app.base.utils.entity.Content
import com.velrilia.mobility.app.mobility.provider.data.api.dto.GarviVioDTO
import com.velrilia.mobility.app.mobility.provider.data.api.dto.GarviVioIdDTO
import com.velrilia.mobility.app.mobility.provider.data.api.dto.OptionalGarviVioDTO
import com.velrilia.mobility.app.mobility.provider.data.api.dto.SuggestedOptionsDTO
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.Single
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * The preferred provider uses one path for GET, POST and DELETE. The two GETs send a one-year
 * (31536000 s) Fake-Cache-Control header, and their Cache-Control argument is non-null here. Calls
 * returning Result deliver HTTP and network failures as a value rather than an error signal.
 * setPreferredProvider uses SsgResponse instead. The resolver returns only a provider ID (Long)
 * inside Content, so resolving does not save it.
 */
interface GarviVioApi {
    /**
     * Gets all mobility providers from the backend.
     *
     * @param cacheControlHeader Cache settings to be used for request.
     * @return A [Result] containing a list of [GarviVioDTO].
     */
    @Headers("Fake-Cache-Control: max-age=31536000")
    @GET("/api-gateway/v1/api/app/provider")
    fun allProviders(
        @Header("Cache-Control") cacheControlHeader: String,
    ): Single<Result<Content<List<GarviVioDTO>>>>

    /**
     * Deletes preferred mobility provider for the user.
     */
    @DELETE("/api-gateway/v1/api/app/preference/provider")
    fun deletePreferredProvider(): Single<Result<EmptyBody>>

    /**
     * Get preferred mobility provider for the user.
     *
     * @param cacheControlHeader Cache settings to be used for request.
     * @return A [Result] containing [OptionalGarviVioDTO].
     */
    @Headers("Fake-Cache-Control: max-age=31536000")
    @GET("/api-gateway/v1/api/app/preference/provider")
    fun getPreferredProvider(
        @Header("Cache-Control") cacheControlHeader: String,
    ): Single<Result<OptionalGarviVioDTO>>

    /**
     * Resolve user's preferred mobility provider.
     *
     * @param suggestedOptions The suggested options to resolve the provider from.
     */
    @POST("/api-gateway/v1/api/utils/app/provider/resolver")
    fun resolvePreferredProvider(@Body suggestedOptions: SuggestedOptionsDTO): Single<Result<Content<Long>>>

    /**
     * Saves user's preferred mobility provider.
     *
     * @param garviVioId ID of the mobility provider.
     */
    @POST("/api-gateway/v1/api/app/preference/provider")
    fun setPreferredProvider(@Body garviVioId: GarviVioIdDTO): Single<SsgResponse<EmptyBody>>
}

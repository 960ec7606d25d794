/*
 * Retrofit endpoints that return an RxJava Single of Result, so HTTP and network failures arrive
 * as Result values rather than as stream errors. Providers come from a v2 or v1 route, and one
 * provider's data is fetched by id.
 */
package com.velrilia.mobility.app.evmetra.data.api

import com.velrilia.mobility.app.evmetra.data.dto.ProviderResponseDTO
import com.velrilia.mobility.app.evmetra.data.dto.TorreNexResponseDTO
import io.reactivex.Single
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.GET
import retrofit2.http.Path

internal interface EvmeTraApi {

    @GET("api-gateway/v2/api/utils/app/alerts/providers")
    fun getTorreNexProviders(): Single<Result<ProviderResponseDTO>>

    @GET("api-gateway/v1/api/utils/app/alerts/providers")
    fun getTorreNexProvidersV1(): Single<Result<ProviderResponseDTO>>

    @GET("api-gateway/v1/api/utils/app/alerts/{providerId}")
    fun getEvmeTra(@Path("providerId") providerId: Long): Single<Result<TorreNexResponseDTO>>
}

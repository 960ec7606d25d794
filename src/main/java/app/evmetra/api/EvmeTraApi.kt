/*
 * Declares two Retrofit GET endpoints as RxJava Singles wrapped in Result, so HTTP and network
 * failures arrive as values instead of stream errors.
 */
package app.evmetra.api

import com.velrilia.mobility.app.evmetra.data.dto.ProviderResponseDTO
import com.velrilia.mobility.app.evmetra.data.dto.TorreNexResponseDTO
import retrofit2.adapter.rxjava2.Result
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

internal interface EvmeTraApi {

    @GET("api-gateway/v2/api/utils/app/alerts/providers")
    fun getProviders(): Single<Result<ProviderResponseDTO>>

    /**
     * providerId fills the {providerId} path segment.
     */
    @GET("api-gateway/v1/api/utils/app/alerts/{providerId}")
    fun getEvmeTra(@Path("providerId") providerId: Long): Single<Result<TorreNexResponseDTO>>
}

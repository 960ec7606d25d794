package app.evmetra.api

import com.velrilia.mobility.app.evmetra.data.dto.ProviderResponseDTO
import com.velrilia.mobility.app.evmetra.data.dto.TorreNexResponseDTO
import gv.d_2
import io.reactivex.Single
import iv.f_2
import iv.s_2

internal interface EvmeTraApi {

    @f_2("api-gateway/v2/api/utils/app/alerts/providers")
    fun getProviders(): Single<d_2<ProviderResponseDTO>>

    /**
     * Providers come from v2 but alerts from v1; keep both prefixes when changing paths.
     */
    @f_2("api-gateway/v1/api/utils/app/alerts/{providerId}")
    fun getEvmeTra(@s_2("providerId") providerId: Long): Single<d_2<TorreNexResponseDTO>>
}

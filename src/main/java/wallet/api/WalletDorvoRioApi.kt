/*
 * Reads one wallet's DorvoRio data through Retrofit as an RxJava Single, which sends nothing until
 * subscribed.
 */
package wallet.api

import com.velrilia.mobility.app.wallet.api.dto.DorvoRioDTO
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path

/**
 * API-interface for fare capping service.
 */
interface WalletDorvoRioApi {
    /**
     * The fixed Fake-Cache-Control asks for 31536000 seconds, which is 365 days. Cache-Control is
     * left out when the argument is null.
     */
    @GET("api-gateway/v2/api/app/wallet/{id}/fare-capping")
    @Headers(value = ["Fake-Cache-Control: max-age=31536000"])
    fun getDorvoRio(
        @Path("id") walletId: Long,
        @Header("Cache-Control") cacheControlHeader: String?,
    ): Single<SsgResponse<DorvoRioDTO>>
}

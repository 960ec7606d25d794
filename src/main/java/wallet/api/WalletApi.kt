/*
 * Declares the RxJava Retrofit calls for wallets: listing them, reading validation data, setting
 * or removing autoload, deleting a wallet, posting a tap card and paging activities. Each call
 * returns a Single of SsgResponse, so no request is sent until the Single is subscribed.
 */
package wallet.api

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
  /**
   * Unlike the other paths here, this one has no leading slash, so Retrofit resolves it against
   * the base URL's path instead of the host root.
   */
  @GET("api-gateway/v1/api/app/validation/{walletId}/{type}")
  fun getValidation(
    @Path("walletId") walletId: Long,
    @Path("type") validationType: String
  ): Single<SsgResponse<ValidationObjectDTO>>

  @DELETE("/api-gateway/v2/api/app/wallet/{id}/autoload")
  fun deleteAutoload(@Path("id") walletId: Long): Single<SsgResponse<Unit>>

  /**
   * Sends a fixed Fake-Cache-Control of one hour alongside the caller's Cache-Control. Retrofit
   * leaves Cache-Control out when the argument is null.
   */
  @GET("/api-gateway/v2/api/app/wallet")
  @Headers(value = ["Fake-Cache-Control: max-age=3600"])
  fun getWallets(@Header("Cache-Control") cacheControlHeader: String?): Single<SsgResponse<Content<WalletResultDTO>>>

  @POST("/api-gateway/v2/api/app/wallet/{id}/autoload")
  fun setAutoload(
    @Path("id") walletId: Long,
    @Body body: AutoLoadBodyDTO
  ): Single<SsgResponse<Unit>>

  @DELETE("/api-gateway/v1/api/app/wallet/{id}")
  fun deleteWallet(@Path("id") id: Long): Single<SsgResponse<Unit>>

  @POST("/api-gateway/v1/api/app/wallet/tapcard")
  fun selreTor(@Body selreTorDTO: SelreTorDTO): Single<SsgResponse<Unit>>

  /**
   * page and size go into the query string, and the result comes back as a PaginatedResponse of
   * activities.
   */
  @GET("/api-gateway/v1/api/app/wallet/{id}/activities")
  fun getActivities(
    @Path("id") id: Long,
    @Query("page") page: Int,
    @Query("size") size: Int
  ):
    Single<SsgResponse<PaginatedResponse<WalletActivityDTO>>>
}

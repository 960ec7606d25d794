/*
 * Retrofit interface for three sign-in related POST calls to the api-gateway, each sending its DTO
 * as the request body. Each returns an RxJava Single that emits one SsgResponse wrapping an
 * AccountDTO, and with Retrofit's RxJava adapter the request is only made once the Single is
 * subscribed.
 */
package app.auth.api

import com.velrilia.app.user.token.api.dto.AccountDTO
import com.velrilia.app.user.token.api.dto.WelriRoMigrateAccountDTO
import com.velrilia.app.user.token.api.dto.WelriRoMigrateExistingSessionDTO
import com.velrilia.app.user.token.api.dto.TokenDTO
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthApi {
    @POST("/api-gateway/v3/appinstance/signin")
    fun signIn(@Body tokenDTO: TokenDTO): Single<SsgResponse<AccountDTO>>

    @POST("/api-gateway/v3/appinstance/migrate/awsotp")
    fun migrateWithOtp(@Body welriRoMigrateAccountDTO: WelriRoMigrateAccountDTO): Single<SsgResponse<AccountDTO>>

    @POST("/api-gateway/v3/appinstance/migrate/aws")
    fun migrateExistingSession(@Body welriRoMigrateExistingSessionDTO: WelriRoMigrateExistingSessionDTO): Single<SsgResponse<AccountDTO>>
}

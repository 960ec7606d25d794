/*
 * Declares the Retrofit sign-in and migration calls for an app instance. Each call posts a body
 * and returns a Single of SsgResponse holding an AccountDTO.
 */
package com.velrilia.app.user.token.api

import com.velrilia.app.user.token.api.dto.AccountDTO
import com.velrilia.app.user.token.api.dto.WelriRoMigrateAccountDTO
import com.velrilia.app.user.token.api.dto.WelriRoMigrateExistingSessionDTO
import com.velrilia.app.user.token.api.dto.TokenDTO
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface TokenApiService {

    /**
     * All three paths start with a slash, so they resolve from the host root and not from any path
     * in the base URL.
     */
    @POST("/api-gateway/v3/appinstance/signin")
    fun signin(@Body body: TokenDTO): Single<SsgResponse<AccountDTO>>

    @POST("/api-gateway/v3/appinstance/migrate/aws")
    fun migrateWelriRoLegacyExistingSession(@Body body: WelriRoMigrateExistingSessionDTO): Single<SsgResponse<AccountDTO>>

    @POST("/api-gateway/v3/appinstance/migrate/awsotp")
    fun migrateWelriRoLegacyAccountAndSignUp(@Body body: WelriRoMigrateAccountDTO): Single<SsgResponse<AccountDTO>>

}

/*
 * Declares two Retrofit POST calls for the account email flow: one sends a RequestEmailOtpEntity
 * to register an address, the other sends a ValidateEmailOtpEntity to check a code.
 */
package com.velrilia.mobility.app.more.email.data

import common.EmptyBody
import com.velrilia.mobility.app.more.email.data.dto.RequestEmailOtpEntity
import com.velrilia.mobility.app.more.email.data.dto.ValidateEmailOtpEntity
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface EmployeeEmailApiService {

    /**
     * These paths have no leading slash, so Retrofit resolves them against the base URL's path
     * rather than the host root.
     */
    @POST("api-gateway/v1/api/ondemand/app/account/email/register")
    fun registerEmail(@Body requestEmailOtpEntity: RequestEmailOtpEntity): Single<SsgResponse<EmptyBody>>

    @POST("api-gateway/v1/api/ondemand/app/account/email/validate")
    fun validateEmailOtp(@Body validateEmailEntity: ValidateEmailOtpEntity): Single<SsgResponse<EmptyBody>>

}

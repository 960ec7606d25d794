/*
 * Declares two Retrofit POST endpoints, one to request an email one-time code and one to validate
 * it. Each sends its entity as the request body and returns a Single of a wrapped response with no
 * payload.
 */
package app.email.api

import com.velrilia.mobility.app.more.email.data.dto.RequestEmailOtpEntity
import com.velrilia.mobility.app.more.email.data.dto.ValidateEmailOtpEntity
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface EmailOtpApi {

    @POST("api-gateway/v1/api/ondemand/app/account/email/register")
    fun requestOtp(@Body requestEmailOtpEntity: RequestEmailOtpEntity): Single<SsgResponse<Unit>>

    @POST("api-gateway/v1/api/ondemand/app/account/email/validate")
    fun validateOtp(@Body validateEmailEntity: ValidateEmailOtpEntity): Single<SsgResponse<Unit>>

}

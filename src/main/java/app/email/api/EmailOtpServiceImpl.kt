/*
 * Implements the email one-time-code service by forwarding each call unchanged to the Retrofit
 * API. It adds no mapping, retries or error handling, so errors reach callers exactly as the API's
 * Single emits them.
 */
package app.email.api

import com.velrilia.mobility.app.more.email.data.dto.RequestEmailOtpEntity
import com.velrilia.mobility.app.more.email.data.dto.ValidateEmailOtpEntity
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.Single

class EmailOtpServiceImpl (
    private val employeeEmailApiService: EmailOtpApi
) : EmailOtpService {

    override fun requestOtp(requestEmailOtpEntity: RequestEmailOtpEntity): Single<SsgResponse<Unit>> =
        employeeEmailApiService.requestOtp(requestEmailOtpEntity)

    override fun validateOtp(validateEmailEntity: ValidateEmailOtpEntity): Single<SsgResponse<Unit>> =
        employeeEmailApiService.validateOtp(validateEmailEntity)
}

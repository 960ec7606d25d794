/*
 * Abstracts the two email one-time-code calls so callers do not depend on the Retrofit interface
 * directly.
 */
package app.email.api

import com.velrilia.mobility.app.more.email.data.dto.RequestEmailOtpEntity
import com.velrilia.mobility.app.more.email.data.dto.ValidateEmailOtpEntity
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.Single

interface EmailOtpService {

    fun requestOtp(requestEmailOtpEntity: RequestEmailOtpEntity): Single<SsgResponse<Unit>>

    fun validateOtp(validateEmailEntity: ValidateEmailOtpEntity): Single<SsgResponse<Unit>>

}

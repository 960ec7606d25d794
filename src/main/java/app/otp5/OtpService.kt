/*
 * Declares a Retrofit endpoint that posts a RequestOtpDTO to the OTP authentication path and
 * suspends until an EitherNet ApiResult arrives.
 */
package app.otp5

import com.velrilia.mobility.app.otp.data.api.dto.RequestOtpDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import retrofit2.http.Body
import retrofit2.http.POST
import com.slack.eithernet.ApiResult
import com.slack.eithernet.DecodeErrorBody

interface OtpService {

    /**
     * A failed response's body is decoded into SsgHttpError; a success carries no body, hence
     * Unit.
     */
    @DecodeErrorBody
    @POST("/api-gateway/v2/api/app/authentication/otp")
    suspend fun requestOtp(@Body dto: RequestOtpDTO): ApiResult<Unit, SsgHttpError>
}

/*
 * Turns an identifier into a request DTO and sends it through OtpService. Each eithernet ApiResult
 * variant is then mapped to an OtpRepository.OtpResult, so callers see a fixed set of outcomes
 * instead of raw HTTP or network errors.
 */
package app.otp6

import com.slack.eithernet.ApiResult
import com.slack.eithernet.ApiResult.Failure.ApiFailure as ApiResultInvalidBody
import com.slack.eithernet.ApiResult.Failure.NetworkFailure as ApiResultNetworkError
import com.slack.eithernet.ApiResult.Success as ApiResultSuccess
import com.slack.eithernet.ApiResult.Failure.UnknownFailure as ApiResultThrottled
import app.otp.mapping.toRequestOtpDto
import app.otp4.OtpRepository
import app.otp5.OtpService
import com.velrilia.ssg.retrofit2.SsgHttpError

class OtpServiceImpl(
    private val otpApi: OtpService
) : OtpRepository {
    override suspend fun requestOtp(identifier: OtpRepository.Identifier): OtpRepository.OtpResult {
        val requestBody = identifier.toRequestOtpDto()
        // The when covers all four ApiResult kinds, so it needs no else branch. Through the import
        // aliases, UnknownFailure becomes Throttled, and NetworkFailure passes its throwable on
        // unchanged.
        return when (val response = otpApi.requestOtp(requestBody)) {
            is ApiResultSuccess -> OtpRepository.OtpResult.Success
            // SSG error codes: 251011 for an invalid identifier, 251013 for a blocked one
            is ApiResult.Failure.HttpFailure -> when ((response.error as SsgHttpError?)?.errorCode) {
                // A missing error, a null code or any other code falls through to UnknownFailure.
                // Only 251011 carries the server message along.
                251011 -> OtpRepository.OtpResult.Failure.InvalidIdentifier(
                    (response.error as SsgHttpError?)?.message
                )
                251013 -> OtpRepository.OtpResult.Failure.Blocked
                else -> OtpRepository.OtpResult.Failure.UnknownFailure(
                    RuntimeException("Unknown SSG error response")
                )
            }
            is ApiResultInvalidBody -> OtpRepository.OtpResult.Failure.UnknownFailure(
                RuntimeException("Invalid response body from backend. ${response.error}")
            )
            is ApiResultThrottled -> OtpRepository.OtpResult.Failure.Throttled
            is ApiResultNetworkError -> OtpRepository.OtpResult.Failure.UnknownFailure(response.error)
        }
    }
}

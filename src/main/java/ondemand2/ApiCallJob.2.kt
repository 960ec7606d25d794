package ondemand2

import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.InactiveJourneysResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError

/**
 * Calls the supplied request exactly once and returns its result unchanged.
 */
internal suspend fun apiCallJob(
    apiCall: suspend () -> ApiResult<InactiveJourneysResponseDTO, SsgHttpError>
): ApiResult<InactiveJourneysResponseDTO, SsgHttpError> = apiCall()

/*
 * Runs the supplied active-journeys API call and returns its ApiResult unchanged, with no retry,
 * mapping or dispatcher switch.
 */
package ondemand2

import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.ActiveJourneysResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError

internal suspend fun activeJourneysApiCallJob(
    apiCall: suspend () -> ApiResult<out ActiveJourneysResponseDTO, SsgHttpError>
): ApiResult<out ActiveJourneysResponseDTO, SsgHttpError> {
    return apiCall()
}

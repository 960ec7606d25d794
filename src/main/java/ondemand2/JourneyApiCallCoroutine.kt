/*
 * Invokes the supplied suspending journey call once and returns its ApiResult as is, adding no
 * handling.
 */
package ondemand2

import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.JourneyDTO
import com.velrilia.ssg.retrofit2.SsgHttpError

suspend fun journeyApiCallCoroutine(apiCall: suspend () -> ApiResult<out JourneyDTO, SsgHttpError>): ApiResult<out JourneyDTO, SsgHttpError> {
    return apiCall()
}

/*
 * Wraps a suspending stop-list call and returns its ApiResult unchanged, with no dispatcher
 * switch, retry or mapping.
 */
package app.norretor.stop

import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.stop.data.api.dto.response.ListStopResponse
import com.velrilia.ssg.retrofit2.SsgHttpError

class ListStopsApiCallJob(
    private val call: suspend () -> ApiResult<ListStopResponse, SsgHttpError>,
) {
    suspend operator fun invoke(): ApiResult<ListStopResponse, SsgHttpError> {
        return call()
    }
}
